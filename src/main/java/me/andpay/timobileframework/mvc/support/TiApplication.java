/*
 * Application subclass that, in onCreate, builds the context provider, keeps the application
 * context in a static field, initializes the Frontia library and registers the lifecycle callbacks
 * that publish activity events. Other code reaches the provider through getContextProvider and the
 * context through the static getContextObject. Both return null until onCreate has run.
 */
package me.andpay.timobileframework.mvc.support;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;
import android.util.Log;

import com.baidu.frontia.FrontiaApplication;

import me.andpay.timobileframework.mvc.context.TiAndroidContextProvider;
import me.andpay.timobileframework.mvc.context.TiContextProvider;

public class TiApplication extends Application {

	private TiContextProvider provider;

	private TiActivityLifecycleCallbacks callbacks;

	private static Context mContext;

	@Override
	public void onCreate() {
		super.onCreate();

		// This is logged before the provider is assigned, so on a normal first creation it reports
		// true.
		Log.i(this.getClass().getName(),
				"TiDataContext get Attribute , provider is " + (provider == null));

		provider = new TiAndroidContextProvider(this, getClass().getSimpleName());
		callbacks = new TiActivityLifecycleCallbacks();
		// Static so that code without an Activity can get a Context; each onCreate overwrites it.
		mContext = getApplicationContext();
		FrontiaApplication.initFrontiaApplication(getApplicationContext());

		registerActivityLifecycleCallbacks(callbacks);
	}

	/**
	 * Installs MultiDex support.
	 */
	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		MultiDex.install(this);
	}

	public TiContextProvider getContextProvider() {
		return provider;
	}

	public static Context getContextObject(){
		return mContext;
	}

	@Override
	public void onTerminate() {
		Log.i(getClass().getName(), "the application has terminate");
		super.onTerminate();
		// Android calls onTerminate only in emulated process environments, so this unregistration
		// does not normally run on devices.
		unregisterActivityLifecycleCallbacks(callbacks);
	}

}
