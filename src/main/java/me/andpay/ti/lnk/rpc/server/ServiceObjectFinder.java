/*
 * Looks up the object serving a service id and method, or throws NotFoundServiceException.
 */
package me.andpay.ti.lnk.rpc.server;

public interface ServiceObjectFinder {

  ServiceObject getServiceObject(String serviceId, String method) throws NotFoundServiceException;
}
