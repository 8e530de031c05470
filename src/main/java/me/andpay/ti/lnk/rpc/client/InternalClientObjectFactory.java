/*
 * Extends the public client factory with lifecycle calls, status reporting, and ways to build
 * callback proxies either from explicit fields or from a serialized stub.
 */
package me.andpay.ti.lnk.rpc.client;

import me.andpay.ti.lnk.rpc.ClientObjectFactory;
import me.andpay.ti.lnk.rpc.status.RpcStatus;

public interface InternalClientObjectFactory extends ClientObjectFactory {

	public void init();

	public void start();

	public void stop();

	public void fillStatus(RpcStatus status);

	public <T> T getClientObjectForCallback(String serviceId,
			String serviceGrp, String clientAddr, String contentType,
			Class<T> callbackInf, boolean isCallbackObject);

	public <T> T getClientObject(String stubSerializeData, Class<T> infClazz);

}
