/*
 * Routes named UI events to at most one subscriber. postEvent hands a TiG2UIEvent to a private
 * EventBus, which delivers it on the main thread to onEventMainThread of the manager instance
 * registered at class load. That instance finds a public method on the current subscriber
 * annotated with the event's name and invokes it reflectively, caching the method by class name
 * and event name. register replaces the subscriber, so only the latest one receives events.
 */
package me.andpay.timobileframework.g2.ui;

import android.util.Log;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.Map;

import me.andpay.timobileframework.cache.HashMap;

/**
 * 负责事件的发送 事件的绑定(通过TiG2UIEventBind来完成，使用简单快捷界面友好)
 * 
 * 每一个事件都有一个名字，名字唯一，采用不重复的但友好的命名方式 消息的到达都是在主线程 并维护 最多只有一个订阅者
 */
@SuppressWarnings("rawtypes")
public class TiG2UIEventManager {

  public static final String TAG = TiG2UIEventManager.class.getName();

  private static EventBus uiEventBus = new EventBus();

  /**
   * Weak, so a subscriber that is never unregistered can still be collected; its events are then
   * dropped.
   */
  private static WeakReference currentSubscriber;

  static {
    // This registered instance receives every event, so its method cache serves all subscribers.
    uiEventBus.register(new TiG2UIEventManager());

  }

  /**
   * Class name to event name to method; only found methods are stored, so a missing handler causes
   * a full scan on every event.
   */
  private Map<String, Map<String, Method>> eventMethodCache = new HashMap<String, Map<String, Method>>();

  public static void register(Object subscriber) {
    // Registering the current subscriber again keeps the existing reference.
    if (currentSubscriber == null || currentSubscriber.get() != subscriber)
      currentSubscriber = new WeakReference(subscriber);
  }

  public static void unRegister(Object subscriber) {
    // Clears the subscriber only when the passed object is the current one.
    if (currentSubscriber != null && currentSubscriber.get() == subscriber)
      currentSubscriber = null;
  }

  public static void postEvent(TiG2UIEvent event) {
    uiEventBus.post(event);
  }

  public void onEventMainThread(TiG2UIEvent event) {
    if (currentSubscriber == null || currentSubscriber.get() == null)
      return;

    Object bindEventObject = currentSubscriber.get();

    Method method = findInvokeMethod(bindEventObject, event);
    if (method == null) {
      Log.d(TAG, "not found event method in " + bindEventObject.getClass().getName()
        + ",event give up! eventName=" + event.getEventName() + ",sender=" + senderClass(event));
    } else {
      try {
        // Any exception, including one thrown inside the handler, is logged and the event
        // discarded.
        method.invoke(bindEventObject, event);
      } catch (Exception e) {
        Log.e(TAG, "invoke event Method error,event give up! eventName=" + event.getEventName()
          + ",sender=" + senderClass(event), e);
      }
    }
  }

  private static Object senderClass(TiG2UIEvent event) {
    Object sender = event.getSender() == null ? null : event.getSender().get();
    return sender == null ? null : sender.getClass();
  }

  private Method findInvokeMethod(Object bindEventObject, TiG2UIEvent event) {
    Class<?> clazz = bindEventObject.getClass();

    Method cacheMethod = getMethodCache(clazz, event);
    if (cacheMethod == null) {
      // getMethods covers public methods only, inherited ones included, in no fixed order, so when
      // two methods share an event name either may win.
      Method[] methods = clazz.getMethods();
      for (Method method : methods) {
        TiG2UIEventBind uiEventBind = method.getAnnotation(TiG2UIEventBind.class);
        if (uiEventBind != null && uiEventBind.eventName().equals(event.getEventName())) {
          setEventMethodCache(method, clazz, event);
          cacheMethod = method;
          break;
        }
      }
    }
    return cacheMethod;
  }

  private void setEventMethodCache(Method method, Class<?> clazz, TiG2UIEvent event) {
    Map<String, Method> eventMethod = eventMethodCache.get(clazz.getName());
    if (eventMethod == null) {
      eventMethod = new HashMap<String, Method>();
      eventMethodCache.put(clazz.getName(), eventMethod);
    }

    eventMethod.put(event.getEventName(), method);
  }

  private Method getMethodCache(Class<?> clazz, TiG2UIEvent event) {
    Map<String, Method> eventMethod = eventMethodCache.get(clazz.getName());
    if (eventMethod != null) {
      Method method = eventMethod.get(event.getEventName());
      if (method != null)
        return method;
    }
    return null;
  }

}
