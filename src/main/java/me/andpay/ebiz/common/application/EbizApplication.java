/*
 * Application entry point that, after the framework's own startup, initializes the Fresco image
 * pipeline and then crash reporting; a crash reporting setup failure is only printed and does not
 * stop startup.
 */
package me.andpay.ebiz.common.application;

import com.facebook.drawee.backends.pipeline.Fresco;

import me.andpay.ebiz.biz.util.CrashLyticsUtil;
import me.andpay.timobileframework.mvc.support.TiApplication;

public class EbizApplication extends TiApplication {
	
   @Override
	public void onCreate() {
		super.onCreate();
		Fresco.initialize(getApplicationContext());
		try {
			CrashLyticsUtil.initCrashLytics(getApplicationContext());
		} catch (Exception e){
			e.printStackTrace();
		}
	}
}
