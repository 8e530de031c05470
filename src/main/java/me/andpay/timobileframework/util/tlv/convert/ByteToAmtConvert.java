/*
 * Converts between a digit string held in bytes and a BigDecimal amount, dividing by 100 on read
 * and multiplying by 100 on write.
 */
package me.andpay.timobileframework.util.tlv.convert;

import java.math.BigDecimal;

import me.andpay.timobileframework.util.tlv.DataConvertor;

/**
 * convert 123 to 1.23
 * always use to convert amount
 */
public class ByteToAmtConvert implements DataConvertor<BigDecimal> {

	@Override
	public BigDecimal convert(byte[] value) {
		return new BigDecimal(new String(value)).divide(new BigDecimal("100"));
	}

	@Override
	public byte[] convertByte(Object value) {
		if (value == null) return null;
		BigDecimal amt = new BigDecimal(value.toString());
		// intValue drops any fraction left after scaling, so 1.239 becomes 123 and then the bytes
		// of "123".
		return String.valueOf(amt.multiply(new BigDecimal(100)).intValue()).getBytes();
	}


}
