package me.andpay.ti.lnk.protocol;

import java.lang.reflect.Method;

public interface ReplyInProtocol {

	ReplyHeader readHeader();

	/**
	 * The returned object as the method's generic return type; null for void.
	 */
	Object readRetObject(Method method);

	Throwable readException();

	SimpleException readSimpleException();
}
