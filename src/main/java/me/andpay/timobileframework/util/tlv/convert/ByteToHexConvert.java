/*
 * Maps bytes to a hex string and a value's toString back to bytes through HexUtils, passing null
 * through unchanged in both directions.
 */
package me.andpay.timobileframework.util.tlv.convert;

import me.andpay.timobileframework.util.HexUtils;
import me.andpay.timobileframework.util.tlv.DataConvertor;

/**
 * convert from byte to hex string
 */
public class ByteToHexConvert implements DataConvertor<String> {
	
	@Override
	public String convert(byte[] value) {
		return (value == null ? null : HexUtils.bytesToHexString(value));
	}

	@Override
	public byte[] convertByte(Object value) {
		return value == null ? null : HexUtils.hexString2Bytes(value.toString());
	}

}
