/*
 * The service id and group that an AppPartitioner route picks for one call.
 */
package me.andpay.ti.lnk.api;

public class LnkServiceNames {

	private String serviceId;

	private String serviceGroup;

	public String getServiceId() {
		return serviceId;
	}

	public String getServiceGroup() {
		return serviceGroup;
	}
}
