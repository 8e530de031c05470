/*
 * Event object that carries the TiContext supplied at login success for subscribers to read.
 */
package me.andpay.ebiz.common.otto.event;

import me.andpay.timobileframework.mvc.context.TiContext;

public class TiLoginSuccessEvent {

  private TiContext ticonfig;

  public TiLoginSuccessEvent(TiContext context) {
    this.ticonfig = context;
  }

  public TiContext getTiconfig() {
    return ticonfig;
  }
}
