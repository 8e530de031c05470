/*
 * Turns application, page, view and custom events into event blocks and hands each one to
 * AMDispatchTools.dispatchToBackground, so the caller only builds the block and never runs the
 * listener itself. A single shared instance holds the listener and a page-to-trace-number map that
 * ties view clicks to the page that opened them. Activity start stores a page's trace number, view
 * clicks read it, and activity stop removes it. Because of this, a click gets a trace number only
 * when it falls between the start and stop events of its page.
 */
package me.andpay.timobileframework.publisher.manager;

import android.widget.AdapterView;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import me.andpay.mobile.eventbus.AMDispatchTools;
import me.andpay.ti.util.StringUtil;
import me.andpay.timobileframework.publisher.block.ActivityEventBlock;
import me.andpay.timobileframework.publisher.block.ApplicationEventBlock;
import me.andpay.timobileframework.publisher.block.UserDefineEventBlock;
import me.andpay.timobileframework.publisher.block.ViewEventBlock;
import me.andpay.timobileframework.publisher.listener.PublishEventListener;

/**
 * 发布application、activity、view及用户自定义事件，事件在后台线程中分发给监听
 */
public class EventPublisherManager {

	/**
	 * Maps a page name to the trace number given at its start event, and stop removes that entry
	 * again. Click events read it to tag view events; a page with no entry yields a null trace
	 * number.
	 */
	private Map<String, String> traceNoMap = new ConcurrentHashMap<String, String>();
	
	/**
	 * Volatile so the double-checked locking in getInstance publishes a fully built instance to
	 * other threads.
	 */
	private static volatile EventPublisherManager instance ;
	
	/**
	 * Each block takes the listener that is set when the block is built, so events published
	 * before setPublishEventListener carry a null listener.
	 */
	private PublishEventListener listener ;
	
	
	private EventPublisherManager() {}
	
	
	/**
	 * Creates the instance lazily on first call; the second null check inside the lock stops two
	 * racing threads from each creating one.
	 */
	public static EventPublisherManager getInstance() {
		if (instance == null) {
			synchronized (EventPublisherManager.class) {
				if (instance == null) {
					instance = new EventPublisherManager() ;
				}
			}
		}
		
		return instance ;
	}
	
	
	/**
	 * 发布application模块 start事件
	 */
	public synchronized void  publishApplicationStartEvent() {
		// Start has no payload, so the block gets a null data map; info and location pass the
		// caller's map through unchanged.
		AMDispatchTools.dispatchToBackground(new ApplicationEventBlock("start",null,listener));
	}
	
	/**
	 * 发布application模块 info事件
	 * @param dataMap application信息数据
	 */
	public synchronized void publishApplicationInfoEvent(Map<String,String> dataMap) {
		AMDispatchTools.dispatchToBackground(new ApplicationEventBlock("info",dataMap,listener));
	}
	
	/**
	 * 发布地理位置事件
	 * @param locationMap
	 */
	public synchronized void publishApplicationLocationEvent(Map<String,String> locationMap) {
		AMDispatchTools.dispatchToBackground(new ApplicationEventBlock("location",locationMap,listener));
	}
	
	/**
	 * 发布application模块 login事件
	 * @param user 登录人id
	 */
	public synchronized void publishApplicationLoginEvent(String user) {
		// Wraps the user id in a new one-entry map under key "user"; logout builds the same shape.
		Map<String,String> dataMap = new HashMap<String,String>() ;
		dataMap.put("user", user) ;
		AMDispatchTools.dispatchToBackground(new ApplicationEventBlock("login",dataMap,listener));
	}
	
	/**
	 * 发布application模块 logout事件
	 * @param user 登出人id
	 */
	public synchronized void publishApplicationLogoutEvent(String user) {
		Map<String,String> dataMap = new HashMap<String,String>() ;
		dataMap.put("user", user) ;
		AMDispatchTools.dispatchToBackground(new ApplicationEventBlock("logout",dataMap,listener));
	}
	
	/**
	 * 发布application模块 foreground事件(激活状态)
	 */
	public synchronized void  publishApplicationForegroundEvent() {
		AMDispatchTools.dispatchToBackground(new ApplicationEventBlock("foreground",null,listener));
	}
	
	/**
	 * 发布application模块 background事件(隐藏状态)
	 */
	public synchronized void publishApplicationBackgroundEvent() {
		AMDispatchTools.dispatchToBackground(new ApplicationEventBlock("background",null,listener));
	}
	
	/**
	 * 发布application模块 application crash事件
	 */
	public synchronized void publishApplicationCrashEvent(String errorMsg) {
		// The error message goes in under key "crash".
		Map<String,String> dataMap = new HashMap<String,String>() ;
		dataMap.put("crash", errorMsg) ;
		AMDispatchTools.dispatchToBackground(new ApplicationEventBlock("crash",dataMap,listener));
	}
	
	
	/**
	 * 发布activity start事件
	 * @param pageName:页面名称
	 * @param traceNo:页面跟踪号
	 * @param startTime:页面打开时间
	 */
	public synchronized void publishActivityStartEvent(String pageName,String traceNo,long startTime) {
		// Events with a blank page name are dropped, with no map update and no dispatch.
		if(!StringUtil.isBlank(pageName)) {
			// A second start for the same page overwrites the earlier trace number, so later
			// clicks use the newest one.
			traceNoMap.put(pageName, traceNo) ;
			// Start has no stay time yet, so -1L fills the consume-time slot.
			AMDispatchTools.dispatchToBackground(new ActivityEventBlock(pageName,"start",traceNo,startTime,-1L,listener));
		}
	}
	/**
	 * 发布activity stop事件
	 * @param pageName:页面名称
	 * @param traceNo:页面跟踪号
	 * @param stopTime:页面关闭时间
	 * @param consumeTime:页面停留时间
	 */
	public synchronized void publishActivityStopEvent(String pageName,String traceNo,long stopTime,long consumeTime) {
		if(!StringUtil.isBlank(pageName)) {
			// The entry is removed before dispatch, so clicks published after this stop get a null
			// trace number for this page.
			if(traceNoMap.containsKey(pageName)) {
				traceNoMap.remove(pageName) ;
			}
			AMDispatchTools.dispatchToBackground(new ActivityEventBlock(pageName,"stop",traceNo,stopTime,consumeTime,listener));
		}
	}
	
	/**
	 * 发布view onclick事件
	 * @param pageName:宿主activity所在页面名称
	 * @param viewInstStr:实例化view对象之后的字符串结果(为view对象对其,toString方法返回值)
	 */
	public synchronized void publishViewOnClickEvent(String pageName,String viewInstStr) {
		if(!StringUtil.isBlank(pageName)) {
			String traceNo = null ;
			// Falls back to null when the page was never started or is already stopped.
			if(traceNoMap.containsKey(pageName)) {
				traceNo = traceNoMap.get(pageName) ;
			}
			AMDispatchTools.dispatchToBackground(new ViewEventBlock(pageName,viewInstStr,traceNo,null,-1,listener));
		}
	}
	
	
	/**
	 * 发布view onItemClick事件(适用尤其是listview item 触发事件)
	 * @param pageName:宿主activity所在页面名称
	 * @param adapterView:控件，listview
	 * @param position:集合位置(适配器中的)
	 */
	public synchronized void publishViewOnItemClickEvent(String pageName,AdapterView<?> adapterView,int position) {
		if(!StringUtil.isBlank(pageName)) {
			String traceNo = null ;
			if(traceNoMap.containsKey(pageName)) {
				traceNo = traceNoMap.get(pageName) ;
			}
			// Passes the adapter and position, so the receiving block can read the clicked item
			// later; the plain click path passes null and -1 instead.
			AMDispatchTools.dispatchToBackground(new ViewEventBlock(pageName,adapterView.toString(),traceNo,adapterView.getAdapter(),position,listener));
		}
	}
	
	/**
	 * 发布用户自定义事件
	 * @param eventName 用户自定义的事件名称
	 * @param dataMap  用户自定义的事件数据对
	 */
	public synchronized void publishUserDefinedEvent(String eventName, Map<String,String> dataMap) {
		AMDispatchTools.dispatchToBackground(new UserDefineEventBlock(eventName,dataMap,listener));
	}
	
	/**
	 * 外部设定分析消息接受监听
	 * @param publishEventListener
	 */
	public void setPublishEventListener(PublishEventListener publishEventListener) {
		// Only affects blocks built after this call.
		this.listener = publishEventListener ;
	}
	
}
