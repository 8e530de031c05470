/*
 * Holds the values of one activity event and, when invokeBlock runs, turns them into published
 * event data. It reduces the activity name to its short name and asks PublishInterceptorManager
 * for the business unit configured for that page. Only when a unit exists does it fill a string
 * map with trace number, time, state, optional duration, context data and immediate-save data,
 * then hand the map to the listener under the unit id. A null listener or an activity with no
 * matching unit publishes nothing.
 */
package me.andpay.timobileframework.publisher.block;

import java.util.HashMap;
import java.util.Map;

import me.andpay.mobile.eventbus.AMBlock;
import me.andpay.timobileframework.publisher.business.BusinessUnit;
import me.andpay.timobileframework.publisher.constant.PublishEventConstant;
import me.andpay.timobileframework.publisher.listener.PublishEventListener;
import me.andpay.timobileframework.publisher.manager.PublishInterceptorManager;
import me.andpay.timobileframework.publisher.util.MappingUtil;

public class ActivityEventBlock implements AMBlock {

  private String name;
  private String state;
  private String traceNo;
  private long time;
  private long duration;
  private PublishEventListener listener;
  
  public ActivityEventBlock(String name, String state, String traceNo,
      long time, long duration, PublishEventListener listener) {
    super();
    this.name = name;
    this.state = state;
    this.traceNo = traceNo;
    this.time = time;
    this.duration = duration;
    this.listener = listener;
  }

  @Override
  public void invokeBlock() {
    if (listener != null) {
      String shortActivityName = MappingUtil.getShortName(name);
      BusinessUnit unit = PublishInterceptorManager.getInstance().getActivityBusinessUnit(shortActivityName);
      if (unit != null) {
        Map<String, String> eventData = new HashMap<String, String>();
        eventData.put(PublishEventConstant.TRACE_NUMBER, traceNo);
        eventData.put(PublishEventConstant.TIME, String.valueOf(time));
        // A duration of zero or less is left out of the map rather than published as "0".
        if (duration > 0) {
          eventData.put(PublishEventConstant.DURATION, String.valueOf(duration));
        }
        eventData.put(PublishEventConstant.ACTIVITY_STATE, state);
        // 塞入其他上下文数据
        MappingUtil.loadContextData(unit, eventData);
        // 塞入需要立即保存的数据
        MappingUtil.loadSaveImmediateData(unit, eventData);
        listener.onPublishActivityEvent(unit.getId(), eventData);
      }
    }
  }

}
