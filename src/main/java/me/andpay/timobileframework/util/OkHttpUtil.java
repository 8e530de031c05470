package me.andpay.timobileframework.util;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;

/**
 * One OkHttp client for the app's plain HTTP calls.
 */
public class OkHttpUtil {

	private static final OkHttpClient client = new OkHttpClient();

	public static void enqueue(Request request, Callback callback) {
		client.newCall(request).enqueue(callback);
	}
}
