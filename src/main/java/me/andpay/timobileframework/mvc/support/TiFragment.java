/*
 * Base fragment that wires annotated view fields to event handlers through Guice injection. It
 * publishes a start event when the fragment starts or is shown again, and a stop event with the
 * visible duration when it is hidden. It also finishes the host and restarts the app when the host
 * activity was recycled. onActivityCreated and onViewCreated are final and hand off to the
 * doActivityCreated and doViewCreated hooks; doActivityCreated scans this class's declared fields
 * for EventDelegate and EventDelegateArray annotations and passes each view to the injected
 * delegate processor. Subclasses must supply isActivityRecycled and restartApp.
 */
package me.andpay.timobileframework.mvc.support;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;

import com.google.inject.Inject;
import com.google.inject.Injector;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;

import me.andpay.timobileframework.bugsense.ThrowableSense;
import me.andpay.timobileframework.flow.TiFlowControl;
import me.andpay.timobileframework.flow.imp.TiFlowControlImpl;
import me.andpay.timobileframework.mvc.AndroidEventRequest;
import me.andpay.timobileframework.mvc.EventRequest;
import me.andpay.timobileframework.mvc.FragmentEventDelegateProcess;
import me.andpay.timobileframework.mvc.FragmentEventGenerate;
import me.andpay.timobileframework.mvc.action.DispatchCenter;
import me.andpay.timobileframework.mvc.anno.EventDelegate;
import me.andpay.timobileframework.mvc.anno.EventDelegateArray;
import me.andpay.timobileframework.mvc.context.TiContext;
import me.andpay.timobileframework.publisher.manager.EventPublisherManager;
import me.andpay.timobileframework.util.FastDoubleClickUtil;
import me.andpay.timobileframework.util.UUIDUtil;

import roboguice.RoboGuice;
import roboguice.fragment.RoboFragment;

public abstract class TiFragment extends RoboFragment implements
		FragmentEventGenerate {

	@Inject
	private FragmentEventDelegateProcess delegateProcess = null;
	
	private Injector injector = null;

	/**
	 * startTime and traceNo describe the current visible period. They are reset in onStart and
	 * whenever the fragment is shown again, and read when it is hidden.
	 */
	private long startTime;

	private String traceNo;

	@Inject private DispatchCenter center = null;

	@Override
	public EventRequest generateSubmitRequest(Fragment refFragment) {

		// The request is built from the injected dispatch center and the context provider of the
		// application hosting refFragment. refFragment's activity must be attached and its
		// application must be a TiApplication, or the cast fails.
		EventRequest request = new AndroidEventRequest(center, ((TiApplication) refFragment
				.getActivity().getApplication()).getContextProvider());
		return request;
	}

	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		
        // A recycled host is finished and the app restarted. The super call below still runs, and
        // the isFinishing check then skips subclass setup.
        if (isActivityRecycled()) {
            getActivity().finish();
            restartApp();
        }

        super.onActivityCreated(savedInstanceState);
        // This also stops setup when the activity was already finishing for any other reason.
        if (getActivity().isFinishing()) {
            return;
        }
		doActivityCreated(savedInstanceState);
	}
	
	@Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // Same handling as in onActivityCreated: a recycled host is finished and restarted, and
        // the isFinishing check then skips doViewCreated.
        if (isActivityRecycled()) {
            getActivity().finish();
            restartApp();
        }

        super.onViewCreated(view, savedInstanceState);
        if (getActivity().isFinishing()) {
            return;
        }

        doViewCreated(view, savedInstanceState);
    }
	
    /**
     * Hook for subclasses. It runs only when the host activity is not finishing.
     */
    protected void doViewCreated(View view, Bundle savedInstanceState) {
    }

	protected void doActivityCreated(Bundle savedInstanceState) {
		try {
			// The application-level injector is handed to the delegate processor for each
			// annotated field.
			injector = RoboGuice.getBaseApplicationInjector(getActivity().getApplication());
			ThrowableSense.caughtThrowable(Thread.currentThread());
        	// getDeclaredFields covers only the concrete subclass, so annotated fields declared in
        	// an intermediate superclass are not wired.
        	Field[] fields = this.getClass().getDeclaredFields();
            for (Field field : fields) {
            	processDelegateEvent(field, injector);
            }
		} catch (Exception e) {
			// Any reflection or delegation failure is wrapped and rethrown unchecked, so a bad
			// annotation stops setup instead of being ignored.
			throw new RuntimeException("process delegate happend error", e);
		}
	}

	public TiApplication getTiApplication() {
		// This assumes the host activity is a TiFragmentActivity; any other host type throws
		// ClassCastException.
		return ((TiFragmentActivity) getActivity())
				.getTiApplication();
	}

	public TiContext getAppContext() {
		return getTiApplication().getContextProvider().provider(1);
	}

	public TiContext getAppConfig() {
		return getTiApplication().getContextProvider().provider(3);
	}

	private void processDelegateEvent(Field field, Injector injector) throws IllegalArgumentException, IllegalAccessException {
		// A field carrying both annotations is handled for each of them.
		for (Annotation anno : field.getAnnotations()) {
			if (anno instanceof EventDelegate) {
				EventDelegate deleAnno = (EventDelegate) anno;
				field.setAccessible(true);
				// The field's current value is cast to View, so an annotated field must hold a
				// view.
				delegateProcess.delegate(this, (View)field.get(this), deleAnno, injector);
			}
			if (anno instanceof EventDelegateArray) {
				EventDelegateArray deleAnnoArray = (EventDelegateArray) anno;
				field.setAccessible(true);
				// Each EventDelegate in the array is applied to the same view, so one view can get
				// several handlers.
				EventDelegate[] deleAnnoes = deleAnnoArray.value();
				for (EventDelegate deleAnno : deleAnnoes) {
					delegateProcess.delegate(this, (View)field.get(this), deleAnno, injector);
				}
			}
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// This begins a visible period. The matching stop event is sent only from onHiddenChanged,
		// not from onStop.
		startTime = System.currentTimeMillis();
        traceNo = UUIDUtil.getUUID();
        EventPublisherManager.getInstance().publishActivityStartEvent(getClass().getName(), traceNo, startTime);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
        // Hiding ends the current period: shown at 1000 ms and hidden at 4000 ms publishes a
        // duration of 3000 under the same traceNo. Showing again starts a new period with a fresh
        // traceNo.
        if (hidden) {
            long stopTime = System.currentTimeMillis();
            long duration = stopTime - startTime;
            EventPublisherManager.getInstance().publishActivityStopEvent(getClass().getName(), traceNo, stopTime, duration);
        } else {
            startTime = System.currentTimeMillis();
            traceNo = UUIDUtil.getUUID();
            EventPublisherManager.getInstance().publishActivityStartEvent(getClass().getName(), traceNo, startTime);
        }
	}

	@Override
	public void onStop() {
		super.onStop();
		FastDoubleClickUtil.clearFastView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.i(getClass().getName(), "ti fragment ondestory");
	}


	public TiFlowControl getControl() {
		return TiFlowControlImpl.instanceControl();
	}

    /**
     * Returns true if the host activity was recycled by the system.
     */
    protected abstract boolean isActivityRecycled();

    /**
     * Restarts the application.
     */
    protected abstract void restartApp();

}
