/*
 * Reports whether the network is available by passing the injected host Application to
 * NetWorkUtil.isNetworkConnected, so injection must happen before available is called.
 */
package me.andpay.timobileframework.lnk;

import android.app.Application;

import com.google.inject.Inject;

import me.andpay.ti.lnk.transport.wsock.client.NetworkStatusChecker;
import me.andpay.timobileframework.util.NetWorkUtil;

/**
 * 网络状态检测
 *
 */
public class TiNetworkStatusChecker implements NetworkStatusChecker{

	@Inject
	private Application hostApplication;
	
	public boolean available() {
		return NetWorkUtil.isNetworkConnected(hostApplication);
	}

}
