/*
 * Handles throwables raised on the main thread. It logs each one, submits it to the injected
 * reporter and to Crashlytics, invalidates the session and resets the framework runtime info with
 * null.
 */
package me.andpay.ebiz.common.bug.handler;

import android.app.Application;
import android.os.Looper;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.google.inject.Inject;

import me.andpay.ebiz.common.bug.ThrowableReporter;
import me.andpay.ebiz.common.session.SessionManager;
import me.andpay.timobileframework.bugsense.ThrowableHandler;
import me.andpay.timobileframework.bugsense.ThrowableInfo;
import me.andpay.timobileframework.runtime.TiAndroidRuntimeInfo;

public class SystemErrorHandler implements ThrowableHandler {
	
	@Inject
	private Application application;
	
	@Inject
	private SessionManager sessionManager;
	
	@Inject
	private ThrowableReporter throwableReporter;
	
	@Override
	public void processThrowable(ThrowableInfo info) {
		Log.i(this.getClass().getName(), info.getThread().getName()+"\t"+info.getEx().toString());
		
		throwableReporter.submitError(info.getEx());
		Crashlytics.logException(info.getEx());
		sessionManager.invalidSession();
		
		TiAndroidRuntimeInfo.setup(null);
		
	}

	@Override
	public boolean isSupport(Thread thread, Throwable ex) {
		// Comparing against the main looper's thread makes this handler decline errors from
		// background threads, which leaves them to other handlers.
		return thread == Looper.getMainLooper().getThread();
	}

}
