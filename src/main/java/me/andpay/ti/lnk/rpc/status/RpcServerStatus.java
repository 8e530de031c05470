/*
 * Holds a snapshot of one RPC server: its id, concurrency, listen addresses, count of
 * not-found-service errors, and lists of service and per-address worker statuses. Fields are
 * filled through setters, and only the error count also has a getter.
 */
package me.andpay.ti.lnk.rpc.status;

import java.util.List;

/**
 * A server's services and workers, as DefaultServer.getStatus collects them.
 */
public class RpcServerStatus {

	private String serverId;

	private int concurrent;

	private String[] serverAddresses;

	/**
	 * A running count kept as a long; it stays 0 until set.
	 */
	private long notFoundServiceErrors;

	private List<RpcServiceStatus> services;

	private List<RpcServerWorkerStatus> serverWorkers;

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

	public void setConcurrent(int concurrent) {
		this.concurrent = concurrent;
	}

	public void setServerAddresses(String[] serverAddresses) {
		this.serverAddresses = serverAddresses;
	}

	public long getNotFoundServiceErrors() {
		return notFoundServiceErrors;
	}

	public void setNotFoundServiceErrors(long notFoundServiceErrors) {
		this.notFoundServiceErrors = notFoundServiceErrors;
	}

	public void setServices(List<RpcServiceStatus> services) {
		this.services = services;
	}

	public void setServerWorkers(List<RpcServerWorkerStatus> serverWorkers) {
		this.serverWorkers = serverWorkers;
	}
}
