/*
 * Forwards a user-defined event's name and data to the listener's onPublishUerDefineEvent when
 * invoked, and does nothing if the listener is null.
 */
package me.andpay.timobileframework.publisher.block;

import java.util.Map;

import me.andpay.mobile.eventbus.AMBlock;
import me.andpay.timobileframework.publisher.listener.PublishEventListener;

public class UserDefineEventBlock implements AMBlock {

  private String name;
  private Map<String, String> data;
  private PublishEventListener listener;
  
  public UserDefineEventBlock(String name, Map<String, String> data,
      PublishEventListener listener) {
    super();
    this.name = name;
    // The map is kept by reference, so changes the caller makes before invocation reach the
    // listener.
    this.data = data;
    this.listener = listener;
  }

  @Override
  public void invokeBlock() {
    if (listener != null) {
      listener.onPublishUerDefineEvent(name, data);
    }
  }

}
