/*
 * Describes one served service by id, group and interface; the interface is kept as a name string,
 * not a Class.
 */
package me.andpay.ti.lnk.rpc.status;

public class RpcServiceStatus {

	private String serviceId;

	private String serviceGroup;

	private String serviceInterface;

	public void setServiceId(String serviceId) {
		this.serviceId = serviceId;
	}

	public void setServiceGroup(String serviceGroup) {
		this.serviceGroup = serviceGroup;
	}

	public void setServiceInterface(String serviceInterface) {
		this.serviceInterface = serviceInterface;
	}
}
