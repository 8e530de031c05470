package me.andpay.ti.lnk.rpc.status;

/**
 * The call a server worker is busy with.
 */
public class RpcServerWorkerProcessingStatus {

	private String serviceId;

	private String method;

	private long startTime;

	public void setServiceId(String serviceId) {
		this.serviceId = serviceId;
	}

	public void setMethod(String method) {
		this.method = method;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}
}
