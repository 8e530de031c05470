package me.andpay.ti.lnk.transport;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One request or reply as it travels: a body with its content type, plus named properties.
 */
public class Message {

	private byte[] body;

	private String contentType;

	private long createTime;

	private Map<String, String> properties = new LinkedHashMap<String, String>();

	public byte[] getBody() {
		return body;
	}

	public void setBody(byte[] body) {
		this.body = body;
	}

	public String getContentType() {
		return contentType;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public void setProperty(String name, String value) {
		properties.put(name, value);
	}

	public Map<String, String> getProperties() {
		return properties;
	}
}
