package me.andpay.ebiz.common.contextdata;

import java.io.Serializable;

/**
 * The app and the device it runs on, kept in the app context under "device_info"
 * (DeviceInfoUtil): the update check sends the app's code, OS, version and language, and error
 * reports carry all of it.
 */
public class DeviceInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String appCode;

	private String osCode;

	private String appVersionCode;

	private String appLanguage;

	public String getAppCode() {
		return appCode;
	}

	public void setAppCode(String appCode) {
		this.appCode = appCode;
	}

	public String getOsCode() {
		return osCode;
	}

	public void setOsCode(String osCode) {
		this.osCode = osCode;
	}

	public String getAppVersionCode() {
		return appVersionCode;
	}

	public void setAppVersionCode(String appVersionCode) {
		this.appVersionCode = appVersionCode;
	}

	public String getAppLanguage() {
		return appLanguage;
	}

	public void setAppLanguage(String appLanguage) {
		this.appLanguage = appLanguage;
	}
}
