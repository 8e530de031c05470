/*
 * Holds, for one listen address, how many server workers are in each state (inactive, active,
 * processing, listening), together with the status of each call being processed. The counts are
 * plain ints set from outside, and nothing here checks that they add up or match the list's size.
 */
package me.andpay.ti.lnk.rpc.status;

import java.util.List;

/**
 * The workers of one listen address, counted by state.
 */
public class RpcServerWorkerStatus {

	private String serverAddress;

	private int inactiveWorkerCount;

	private int activeWorkerCount;

	private int processingWorkerCount;

	private int listeningWorkerCount;

	/**
	 * One entry per call a worker is busy with, each giving service id, method and start time.
	 */
	private List<RpcServerWorkerProcessingStatus> processingStatusList;

	public void setServerAddress(String serverAddress) {
		this.serverAddress = serverAddress;
	}

	public int getInactiveWorkerCount() {
		return inactiveWorkerCount;
	}

	public void setInactiveWorkerCount(int inactiveWorkerCount) {
		this.inactiveWorkerCount = inactiveWorkerCount;
	}

	public int getActiveWorkerCount() {
		return activeWorkerCount;
	}

	public void setActiveWorkerCount(int activeWorkerCount) {
		this.activeWorkerCount = activeWorkerCount;
	}

	public int getProcessingWorkerCount() {
		return processingWorkerCount;
	}

	public void setProcessingWorkerCount(int processingWorkerCount) {
		this.processingWorkerCount = processingWorkerCount;
	}

	public int getListeningWorkerCount() {
		return listeningWorkerCount;
	}

	public void setListeningWorkerCount(int listeningWorkerCount) {
		this.listeningWorkerCount = listeningWorkerCount;
	}

	public void setProcessingStatusList(List<RpcServerWorkerProcessingStatus> processingStatusList) {
		this.processingStatusList = processingStatusList;
	}
}
