/*
 * Static helpers used once login succeeds: one builds an image cache manager for the application
 * and stores it in the app context under "cache_manager", the other starts the home screen through
 * an intent action.
 */
package me.andpay.ebiz.biz.callback.impl;

import android.content.Intent;

import me.andpay.timobileframework.cache.TiImageCacheManager;
import me.andpay.timobileframework.mvc.support.TiActivity;

public class LoginCallBackHelper {

	public static void configImagetCache(TiActivity tiActivity) {
		TiImageCacheManager manager = TiImageCacheManager.getImageCacheService(tiActivity.getApplicationContext(),
				0, tiActivity.getApplicationContext().getApplicationInfo().name, null);
		tiActivity.getAppContext().setAttribute("cache_manager", manager);
	}

	public static void goHome(TiActivity tiActivity) {
		Intent intent = new Intent();
		intent.setAction("biz.home.activity");
		tiActivity.startActivity(intent);
	}

}
