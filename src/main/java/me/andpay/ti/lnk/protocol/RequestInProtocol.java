package me.andpay.ti.lnk.protocol;

import java.lang.reflect.Method;

public interface RequestInProtocol {

	RequestHeader readHeader();

	/**
	 * The arguments, each as the type the method declares for it.
	 */
	Object[] readArgs(Method method);
}
