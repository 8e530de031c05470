/*
 * Framework callback that posts a long toast asking the user to retry, then logs out from the
 * current activity, placing this work at the front of the main thread's queue.
 */
package me.andpay.ebiz.common.callback;

import android.app.Application;
import android.os.Handler;
import android.widget.Toast;

import com.google.inject.Inject;

import me.andpay.ebiz.R;
import me.andpay.ebiz.common.util.BackUtil;
import me.andpay.ebiz.common.util.ResourceUtil;
import me.andpay.timobileframework.mvc.support.TiAppCallback;
import me.andpay.timobileframework.runtime.TiAndroidRuntimeInfo;

public class TiAppCallbackImpl implements TiAppCallback{
	
	@Inject
	private Application application;

	@Override
	public void callback() {
		// Because the handler is built on the application's main looper, the toast and logout run
		// on the UI thread even when callback is invoked from another thread. postAtFrontOfQueue
		// runs them before messages already waiting in the queue.
		Handler handler = new Handler(application.getMainLooper());
		handler.postAtFrontOfQueue(new Runnable() {
			
			@Override
			public void run() {
				Toast.makeText(application, ResourceUtil.getString(application, R.string.com_system_retry_str), Toast.LENGTH_LONG).show();
				BackUtil.loginOut(TiAndroidRuntimeInfo.getCurrentActivity());
			}
		});
		
	}

}
