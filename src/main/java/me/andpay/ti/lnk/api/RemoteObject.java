package me.andpay.ti.lnk.api;

/**
 * Every client object also implements this; its calls are answered locally by the stub.
 */
public interface RemoteObject {

	String getServiceId();

	String getServiceGroup();
}
