/*
 * Encodes a request: write the header and arguments, then take the message.
 */
package me.andpay.ti.lnk.protocol;

import java.lang.reflect.Method;

import me.andpay.ti.lnk.transport.Message;

public interface RequestOutProtocol {

	void writeHeader(RequestHeader header);

	void writeArgs(Method method, Object[] args);

	Message getMessage();
}
