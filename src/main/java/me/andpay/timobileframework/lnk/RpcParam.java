package me.andpay.timobileframework.lnk;

/**
 * The service a call is about, for choosing its channel.
 */
public class RpcParam {

	private String serviceGroup;

	public String getServiceGroup() {
		return serviceGroup;
	}

	public void setServiceGroup(String serviceGroup) {
		this.serviceGroup = serviceGroup;
	}
}
