/*
 * Builds a DeviceInfo from the package name, the fixed OS code, the default locale and the app's
 * version code. It then stores it under DEVICE_INFO in the application scope of the TiApplication
 * context provider.
 */
package me.andpay.ebiz.biz.util;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.Locale;

import me.andpay.ebiz.common.constant.RuntimeAttrNames;
import me.andpay.ebiz.common.contextdata.DeviceInfo;
import me.andpay.timobileframework.mvc.context.TiContextProvider;
import me.andpay.timobileframework.mvc.support.TiApplication;

/**
 * Puts the DeviceInfo of this app and device into the app context.
 */
public class DeviceInfoUtil {

	private static final String OS_CODE = "ANDROID";

	public static void setDeviceInfo(Activity activity) {
		DeviceInfo deviceInfo = new DeviceInfo();
		deviceInfo.setAppCode(activity.getPackageName());
		deviceInfo.setOsCode(OS_CODE);
		// Locale.toString gives the language and country joined by an underscore, such as zh_CN.
		deviceInfo.setAppLanguage(Locale.getDefault().toString());
		try {
			PackageInfo packageInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
			deviceInfo.setAppVersionCode(String.valueOf(packageInfo.versionCode));
		} catch (PackageManager.NameNotFoundException e) {
			// If the package manager cannot find this package, the version code is recorded as "0"
			// instead of the call failing.
			deviceInfo.setAppVersionCode("0");
		}

		// Requires the activity's application to be a TiApplication; any other type makes the cast
		// throw ClassCastException.
		TiApplication application = (TiApplication) activity.getApplication();
		application.getContextProvider().provider(TiContextProvider.SCOPE_APPLICATION)
				.setAttribute(RuntimeAttrNames.DEVICE_INFO, deviceInfo);
	}
}
