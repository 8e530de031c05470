/*
 * Wraps an AdapterView item-click handler so each click first publishes an item click event with
 * the activity name, the AdapterView and the clicked position. It then calls the real handler with
 * the same arguments.
 */
package me.andpay.timobileframework.publisher.listener;

import android.view.View;
import android.widget.AdapterView;

import me.andpay.timobileframework.publisher.manager.EventPublisherManager;

public class OnPublishEventItemClickListener implements AdapterView.OnItemClickListener {

  private OnRealItemClickListener onRealItemClickListener;

  private String activityName;
  
  public OnPublishEventItemClickListener(String activityName,
      OnRealItemClickListener onRealItemClickListener) {
    super();
    this.activityName = activityName;
    this.onRealItemClickListener = onRealItemClickListener;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position,
      long id) {
    // 塞入ListView相关数据
    EventPublisherManager.getInstance()
        .publishViewOnItemClickEvent(activityName, parent, position);
    // Runs only after publishing returns, so an exception thrown while publishing skips the real
    // handler.
    onRealItemClickListener.doItemClick(parent, view, position, id);
  }

  public interface OnRealItemClickListener {
    public void doItemClick(AdapterView<?> parent, View view, int position,
        long id);
  }

}
