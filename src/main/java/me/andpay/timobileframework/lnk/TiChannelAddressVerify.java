/*
 * Contract for checking a channel AddressInfo, where verify returns no result.
 */
package me.andpay.timobileframework.lnk;

/**
 * 渠道地址校验
 */
public interface TiChannelAddressVerify {
	
	public void verify(AddressInfo address);
}
