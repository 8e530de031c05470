package me.andpay.ebiz.common.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.google.inject.Inject;
import com.google.inject.Provider;

import me.andpay.ebiz.common.service.SessionKeepService;
import me.andpay.ebiz.common.session.SessionManager;
import me.andpay.timobileframework.lnk.TiRpcClient;
import me.andpay.timobileframework.util.NetWorkUtil;

/**
 * Watches the network: when it comes back, the RPC transport is restarted and, for a logged-in
 * user, the session keep-alive (which stops while offline) runs again.
 */
public class AposNetworkChangeReceiver extends BroadcastReceiver {

	@Inject
	private Provider<TiRpcClient> tiRpcClient;

	@Inject
	private SessionManager sessionManager;

	@Inject
	private SessionKeepService sessionKeepService;

	private boolean registered;

	public synchronized void register(Context context) {
		if (!registered) {
			context.registerReceiver(this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
			registered = true;
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// the state at registration is not a change
		if (isInitialStickyBroadcast() || !NetWorkUtil.isNetworkConnected(context)) {
			return;
		}
		tiRpcClient.get().restartTransport();
		if (sessionManager.sessionIsAvailable()) {
			sessionKeepService.keepSession();
		}
	}
}
