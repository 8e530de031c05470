/*
 * Writes an Integer as a single byte and reads back only the first byte, sign-extended, so 200
 * round-trips to -56.
 */
package me.andpay.timobileframework.util.tlv.convert;

import me.andpay.timobileframework.util.tlv.DataConvertor;

public class ByteToIntegerConvert implements DataConvertor<Integer> {

	@Override
	public Integer convert(byte[] value) {
		return new Integer(value[0]);
	}

	@Override
	public byte[] convertByte(Object value) {
		return new byte[] {Integer.class.cast(value).byteValue() };
	}

}
