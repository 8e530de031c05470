/*
 * Abstract RPC client contract. It covers lifecycle control, lookup of remote service proxies by
 * interface class, cookie storage, connection status, SSL certificate setup, the select timeout,
 * the upload URL and access to a remote parameters reader.
 */
package me.andpay.timobileframework.lnk;

import java.util.Map;

/**
 * Rpc 客户端抽象接口
 * 
 */
public interface TiRpcClient {
	
	public void start();
	
	public void stop();
	
	/**
	 * 重启 RpcClient
	 */
	public void restart();
	
	/**
	 * 只重启LNK的传输层
	 */
	public void restartTransport();
	
	public void pause();
	
	public void resume();
	
	/**
	 * Takes a raw Class and returns Object, so callers cast the result to the interface they asked
	 * for.
	 */
	public Object getLnkService(Class lnkService);
	
	public Map<String, String> getCookies();
	
	public void setCookie(String name, String value);
	
	public void setCookies(Map<String, String> cookies);
	
	/**
	 * 强制刷新一次lookup服务
	 */
	void refreshLookupService();
	
	public boolean isConn();
	
	/**
	 * 配置ssl证书
	 * @param certPath 证书绝对路径
	 * @param certPassword 证书访问密码
	 */
	public void configSSL(String certPath, String certPassword, String certType);
	
	public boolean isConfigSSL();
	
	/**
	 * 设置socket关闭超时延时时间
	 */
	public void setSelectTimeout(Long selectTimeout);
	
	/**
	 * 查询socket关闭超时延时时间
	 */
	public Long getSelectTimeout();
	
	/**
	 * 获取文件上传的url
	 */
	public String getUploadUrl();
	
	public TiRemoteParamsReader getRemoteParamsReader();
}
