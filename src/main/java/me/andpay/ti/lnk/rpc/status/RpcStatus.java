/*
 * Holds a count of client objects, set from outside.
 */
package me.andpay.ti.lnk.rpc.status;

public class RpcStatus {

	private int clientObjectCount;

	public void setClientObjectCount(int clientObjectCount) {
		this.clientObjectCount = clientObjectCount;
	}
}
