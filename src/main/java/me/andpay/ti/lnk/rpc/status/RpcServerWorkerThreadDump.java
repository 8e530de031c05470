/*
 * Holds a worker thread's stack trace as an array of frames.
 */
package me.andpay.ti.lnk.rpc.status;

public class RpcServerWorkerThreadDump {

	private StackTraceElement[] stackTrace;

	public void setStackTrace(StackTraceElement[] stackTrace) {
		this.stackTrace = stackTrace;
	}
}
