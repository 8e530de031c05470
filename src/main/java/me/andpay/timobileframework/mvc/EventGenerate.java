/*
 * Contract for building an EventRequest for submission from an Activity.
 */
package me.andpay.timobileframework.mvc;

import android.app.Activity;

/**
 * 事件处理接口
 */
public interface EventGenerate {
	public EventRequest generateSubmitRequest(Activity activity);
}
