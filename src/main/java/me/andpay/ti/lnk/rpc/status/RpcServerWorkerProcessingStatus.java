package me.andpay.ti.lnk.rpc.status;

/**
 * The call a server worker is busy with.
 */
public class RpcServerWorkerProcessingStatus {

	private String serviceId;

	private String method;

	private long startTime;

	public String getServiceId() {
		return serviceId;
	}

	public void setServiceId(String serviceId) {
		this.serviceId = serviceId;
	}

	public String getMethod() {
		return method;
	}

	public void setMethod(String method) {
		this.method = method;
	}

	public long getStartTime() {
		return startTime;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}
}
