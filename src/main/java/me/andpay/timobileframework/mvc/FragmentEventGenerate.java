/*
 * Fragment counterpart of EventGenerate that builds a submission EventRequest from a Fragment.
 */
package me.andpay.timobileframework.mvc;

import android.support.v4.app.Fragment;

/**
 * fragment 事件处理接口
 */
public interface FragmentEventGenerate {
	EventRequest generateSubmitRequest(Fragment fragment);
}
