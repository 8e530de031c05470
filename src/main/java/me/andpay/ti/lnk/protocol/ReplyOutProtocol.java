/*
 * Builds a reply by writing a header and then a return value or exception; getMessage then yields
 * the encoded message.
 */
package me.andpay.ti.lnk.protocol;

import java.lang.reflect.Method;
import java.lang.reflect.Type;

import me.andpay.ti.lnk.transport.Message;

public interface ReplyOutProtocol {

	void writeHeader(ReplyHeader header);

	void writeRetObject(Method method, Type returnType, Object retObj);

	void writeException(Throwable e);

	void writeSimpleException(SimpleException e);

	Message getMessage();
}
