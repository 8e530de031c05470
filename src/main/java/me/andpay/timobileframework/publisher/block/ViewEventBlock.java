/*
 * Holds one view click or adapter item click and, when invokeBlock runs, turns it into published
 * event data. The activity name is shortened and the view name is parsed out of the view string,
 * and the business unit configured for that pair is looked up; with no unit, or no listener,
 * nothing is published. Otherwise the map receives the trace number, context data, immediate-save
 * data and item data from the adapter, and goes to the listener under the unit id.
 */
package me.andpay.timobileframework.publisher.block;

import android.widget.Adapter;

import java.util.HashMap;
import java.util.Map;

import me.andpay.mobile.eventbus.AMBlock;
import me.andpay.ti.util.StringUtil;
import me.andpay.timobileframework.publisher.business.BusinessUnit;
import me.andpay.timobileframework.publisher.constant.PublishEventConstant;
import me.andpay.timobileframework.publisher.listener.PublishEventListener;
import me.andpay.timobileframework.publisher.manager.PublishInterceptorManager;
import me.andpay.timobileframework.publisher.util.MappingUtil;

/**
 * View事件
 *
 */
public class ViewEventBlock implements AMBlock {

  private String activityName;
  private String viewName;
  private String traceNo;
  private Adapter adapter;
  private int position;
  private PublishEventListener listener;
  
  public ViewEventBlock(String activityName, String viewName, String traceNo,
      Adapter adapter, int position, PublishEventListener listener) {
    super();
    this.activityName = activityName;
    this.viewName = viewName;
    this.traceNo = traceNo;
    this.adapter = adapter;
    this.position = position;
    this.listener = listener;
  }




  @Override
  public void invokeBlock() {
    if (listener != null) {
      // 解析使用到的Activity名称和View名称
      String shortActivityName = MappingUtil.getShortName(activityName);
      String shortViewName = MappingUtil.getViewNameFromViewStr(viewName);
      BusinessUnit unit = PublishInterceptorManager.getInstance().getViewBusinessUnit(shortActivityName, shortViewName);
      if (unit != null) {
        Map<String, String> eventData = new HashMap<String, String>();
        // The trace number is added only when StringUtil.isNotBlank accepts it.
        if (StringUtil.isNotBlank(traceNo)) {
          eventData.put(PublishEventConstant.TRACE_NUMBER, traceNo);
        }
        // 塞入其他上下文数据
        MappingUtil.loadContextData(unit, eventData);
        // 塞入需要立即保存的数据
        MappingUtil.loadSaveImmediateData(unit, eventData);
        // Item data needs both a non-null adapter and a non-negative position; otherwise the event
        // carries no adapter entries.
        if (adapter != null && position >= 0) {
          // 塞入Adapter数据
          MappingUtil.loadAdapterData(adapter, position, unit, eventData);
        }
        listener.publishViewOnClickEvent(unit.getId(), eventData);
      }
    }
  }

}
