/*
 * Receives finished events from the blocks: view and activity events keyed by business unit id,
 * and application and user-defined events by name.
 */
package me.andpay.timobileframework.publisher.listener;

import java.util.Map;

public interface PublishEventListener {

  public void publishViewOnClickEvent(String businessUnitId, Map<String, String> eventData);

  public void onPublishActivityEvent(String businessUnitId, Map<String, String> eventData);

  public void onPublishApplicationEvent(String name, Map<String, String> data);

  public void onPublishUerDefineEvent(String name, Map<String, String> data);
}
