package me.andpay.ti.lnk.protocol;

import me.andpay.ti.lnk.transport.Message;

/**
 * Encodes and decodes requests and replies in one content type.
 */
public interface ProtocolFactory {

	RequestOutProtocol newRequestOutProtocol();

	RequestInProtocol newRequestInProtocol(Message request);

	ReplyOutProtocol newReplyOutProtocol();

	ReplyInProtocol newReplyInProtocol(Message reply);
}
