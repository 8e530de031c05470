package me.andpay.ti.lnk.api;

/**
 * Receives the outcome of an asynchronous remote call.
 */
public interface AsyncCallResult {

	void onSuccess(Object[] args, Object ret);

	void onException(Object[] args, Throwable e);
}
