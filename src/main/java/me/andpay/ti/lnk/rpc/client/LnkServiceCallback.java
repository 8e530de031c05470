/*
 * Exposes the ServiceDescription of a service callback object.
 */
package me.andpay.ti.lnk.rpc.client;

import me.andpay.ti.lnk.description.ServiceDescription;

public interface LnkServiceCallback {

	public ServiceDescription getServiceDescription();

}
