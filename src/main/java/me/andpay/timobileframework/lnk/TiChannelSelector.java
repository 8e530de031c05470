package me.andpay.timobileframework.lnk;

/**
 * 待发快道选择
 *
 */
public interface TiChannelSelector {

	/**
	 * 选择快道
	 */
	public AddressInfo selectFastChannel(RpcParam rpcParam);
}
