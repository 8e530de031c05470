package me.andpay.ti.lnk.rpc;

import me.andpay.ti.lnk.api.AppPartitioner;

/**
 * Gives client objects: proxies whose calls go to the remote service.
 */
public interface ClientObjectFactory {

	<T> T getClientObject(Class<T> serviceInterface);

	<T> T getClientObject(Class<T> infClazz, String serviceId, String serviceGroup);

	<T> T getClientObject(Class<T> infClazz, AppPartitioner appPartitioner);
}
