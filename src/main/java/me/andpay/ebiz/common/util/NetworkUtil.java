/*
 * Passes the connectivity check straight to the framework's NetWorkUtil.
 */
package me.andpay.ebiz.common.util;

import android.content.Context;

import me.andpay.timobileframework.util.NetWorkUtil;

public class NetworkUtil {

	public static boolean isNetworkConnected(Context context) {
		return NetWorkUtil.isNetworkConnected(context);
	}
}
