/*
 * Wraps a click handler so each click first publishes a view click event for the stored activity
 * and view names through EventPublisherManager, then runs the real handler.
 */
package me.andpay.timobileframework.publisher.listener;

import android.view.View;

import me.andpay.timobileframework.publisher.manager.EventPublisherManager;

public class OnPublishEventClickListener implements View.OnClickListener {

  private OnRealClickListener onRealClickListener;
  
  private String viewName;
  
  private String activityName;
  
  public OnPublishEventClickListener(String viewName, String activityName,
      OnRealClickListener onRealClickListener) {
    super();
    this.viewName = viewName;
    this.activityName = activityName;
    this.onRealClickListener = onRealClickListener;
  }

  @Override
  public void onClick(View v) {
    EventPublisherManager.getInstance().publishViewOnClickEvent(activityName, viewName);
    // Runs only after publishing; a null real listener throws NullPointerException here on each
    // click.
    onRealClickListener.doClick(v);
  }
  
  public interface OnRealClickListener {
    
    public void doClick(View view);
    
  }

}
