/*
 * Each screen injects the shared DispatchCenter and builds a new AndroidEventRequest on it for
 * every submit, passing the context provider of the app's TiApplication. getAppContext and
 * getAppConfig read scopes 1 and 3 of that same provider. onResume and onStop call hooks of
 * ThrowableSense, TiAndroidRuntimeInfo and FastDoubleClickUtil each time the screen shows or
 * stops.
 */
package me.andpay.timobileframework.mvc.support;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.google.inject.Inject;
import com.google.inject.Injector;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;

import me.andpay.timobileframework.bugsense.ThrowableSense;
import me.andpay.timobileframework.mvc.AndroidEventRequest;
import me.andpay.timobileframework.mvc.EventDelegateProcess;
import me.andpay.timobileframework.mvc.EventGenerate;
import me.andpay.timobileframework.mvc.EventRequest;
import me.andpay.timobileframework.mvc.action.DispatchCenter;
import me.andpay.timobileframework.mvc.anno.EventDelegate;
import me.andpay.timobileframework.mvc.anno.EventDelegateArray;
import me.andpay.timobileframework.mvc.context.TiContext;
import me.andpay.timobileframework.mvc.context.TiContextProvider;
import me.andpay.timobileframework.runtime.TiAndroidRuntimeInfo;
import me.andpay.timobileframework.util.FastDoubleClickUtil;

import roboguice.RoboGuice;
import roboguice.activity.RoboFragmentActivity;

/**
 * Base screen. Roboguice injects members, sets the ContentView and injects views in
 * super.onCreate; then doCreate wires the EventDelegate fields declared on the concrete class.
 * Subclasses put their setup in doCreate, after super.doCreate.
 */
public class TiActivity extends RoboFragmentActivity implements EventGenerate {

	@Inject
	private EventDelegateProcess delegateProcess;

	@Inject
	private DispatchCenter dispatchCenter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must come first, because doCreate reads the injected fields and views that are set
		// inside this call.
		super.onCreate(savedInstanceState);
		// A screen that finishes while it is created (e.g. to restart the app) skips its setup.
		if (isFinishing()) {
			return;
		}
		doCreate(savedInstanceState);
	}

	protected void doCreate(Bundle savedInstanceState) {
		Injector injector = RoboGuice.getInjector(this);
		try {
			for (Field field : getClass().getDeclaredFields()) {
				for (Annotation anno : field.getAnnotations()) {
					if (anno instanceof EventDelegate) {
						field.setAccessible(true);
						// The field must hold a View, or the cast throws; each EventDelegate on it
						// installs one listener.
						delegateProcess.delegate(this, (View) field.get(this), (EventDelegate) anno,
								injector);
					} else if (anno instanceof EventDelegateArray) {
						field.setAccessible(true);
						for (EventDelegate delegate : ((EventDelegateArray) anno).value()) {
							// The same view is wired once per entry, so different listener types
							// can share one field.
							delegateProcess.delegate(this, (View) field.get(this), delegate, injector);
						}
					}
				}
			}
		} catch (IllegalAccessException e) {
			throw new RuntimeException("process delegate happend error", e);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so the screen resumed most recently is the one given to
		// TiAndroidRuntimeInfo.
		ThrowableSense.caughtThrowable(Thread.currentThread());
		TiAndroidRuntimeInfo.setup(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		FastDoubleClickUtil.clearFastView();
	}

	@Override
	public EventRequest generateSubmitRequest(Activity activity) {
		// The activity argument's application must be a TiApplication, or the cast throws; each
		// call returns a new request.
		return new AndroidEventRequest(dispatchCenter, ((TiApplication) activity.getApplication())
				.getContextProvider());
	}

	public TiApplication getTiApplication() {
		return (TiApplication) getApplication();
	}

	public TiContext getAppContext() {
		return getTiApplication().getContextProvider().provider(TiContextProvider.SCOPE_APPLICATION);
	}

	public TiContext getAppConfig() {
		// With TiAndroidContextProvider, values read from this scope come back as strings.
		return getTiApplication().getContextProvider().provider(TiContextProvider.SCOPE_CONFIG);
	}
}
