/*
 * Event passed through TiG2UIEventManager: a name that selects the handler method, an optional
 * model payload and a weakly held sender.
 */
package me.andpay.timobileframework.g2.ui;

import java.lang.ref.WeakReference;

public class TiG2UIEvent {

  private String eventName;

  private Object modelDate;

  /**
   * Weak, so a posted event does not keep its sender alive; the manager reads it only for logging.
   */
  private WeakReference<Object> sender;

  public Object getModelDate() {
    return modelDate;
  }

  public void setModelDate(Object modelDate) {
    this.modelDate = modelDate;
  }

  public String getEventName() {
    return eventName;
  }

  public void setEventName(String eventName) {
    this.eventName = eventName;
  }

  public WeakReference<Object> getSender() {
    return sender;
  }

  public void setSender(WeakReference<Object> sender) {
    this.sender = sender;
  }

}
