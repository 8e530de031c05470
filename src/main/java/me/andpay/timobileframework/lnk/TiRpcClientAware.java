package me.andpay.timobileframework.lnk;

/**
 * Implementers get their TiRpcClient pushed in through setLnkRpcClient.
 */
public interface TiRpcClientAware {

	/**
	 * 向对象中注入 rpc client instance
	 */
	public void setLnkRpcClient(TiRpcClient rpcClient);
}
