package me.andpay.timobileframework.util.tlv;

/**
 * data convert from byte to java object & from java object to byte
 */
public interface DataConvertor<T> {
	T convert(byte[] value);
	/**
	 * Takes Object, so each implementation casts or stringifies it itself.
	 */
	byte[] convertByte(Object value);
}
