package me.andpay.timobileframework.lnk;

import me.andpay.ti.util.StringUtil;
import me.andpay.timobileframework.util.PropertiesUtil;

/**
 * Reads where the server is: host and port from the classpath settings
 * (properties/&lt;env&gt;/base.properties), each overridden by a JVM system property of the same
 * name. RPC calls go to http://host:port/lnk, uploads to http://host:port/upload.
 */
public class TiRemoteParamsReader {

	public static final String SERVER_HOST = "lnk.server.host";

	public static final String SERVER_PORT = "lnk.server.port";

	public String getParam(String key) {
		String value = System.getProperty(key);
		return StringUtil.isNotBlank(value) ? value.trim() : PropertiesUtil.getStringValue(key);
	}

	public String getServerAddress() {
		return getBaseUrl() + "/lnk";
	}

	public String getUploadUrl() {
		return getBaseUrl() + "/upload";
	}

	private String getBaseUrl() {
		return "http://" + getParam(SERVER_HOST) + ":" + getParam(SERVER_PORT);
	}
}
