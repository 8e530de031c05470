/*
 * For an @EventDelegate binding, makes a dynamic proxy of the listener interface and installs it
 * through the view's setter, found by reflection. Each callback then goes through EventInvocation:
 * it answers Object methods itself, drops fast repeat clicks, then either calls the activity's
 * method named by toMethod with the listener's arguments, or publishes click events, asks
 * preProcess, optionally loads and validates the form bean and calls the controller method taking
 * (Activity, FormBean, listener args). Exceptions thrown by the target are rethrown unwrapped.
 */
package me.andpay.timobileframework.mvc;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.google.inject.Inject;
import com.google.inject.Injector;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import me.andpay.timobileframework.mvc.anno.EventDelegate;
import me.andpay.timobileframework.mvc.form.FormBean;
import me.andpay.timobileframework.mvc.form.FormProcesser;
import me.andpay.timobileframework.mvc.form.ValueContainer;
import me.andpay.timobileframework.publisher.manager.EventPublisherManager;
import me.andpay.timobileframework.util.FastDoubleClickUtil;

/**
 * The activity twin of FragmentEventDelegateProcess: installs a proxy as the view's listener that
 * forwards each callback to the event controller's method of the same name taking (Activity,
 * FormBean, listener args...), or, for type method, to the activity's method.
 */
public class EventDelegateProcess {

	private static final String TAG = EventDelegateProcess.class.getName();

	@Inject
	private FormProcesser formProcesser;

	public void delegate(Activity activity, View view, EventDelegate delegate, Injector injector) {
		Class listenerClass = delegate.delegateClass();
		// With no setter named, View.OnClickListener gives "set" + "OnClickListener", i.e.
		// setOnClickListener.
		String setter = "".equals(delegate.delegate()) ? "set" + listenerClass.getSimpleName()
				: delegate.delegate();
		if (view == null) {
			throw new RuntimeException("delegate happend error, view inject error the eventController is "
					+ delegate.toEventController().getName());
		}
		EventController controller = null;
		if (delegate.type() == EventDelegate.DelegateType.eventController) {
			// Only eventController bindings get a controller, which must extend
			// AbstractEventController; for method bindings it stays null, and invoke returns from
			// the method branch before using it.
			controller = (AbstractEventController) injector.getInstance(delegate.toEventController());
		}
		// Each binding gets its own fast-click key, as in FragmentEventDelegateProcess.
		int clickKey = view.getId() + Long.valueOf(System.currentTimeMillis()).intValue();
		EventInvocation invocation = new EventInvocation(activity, delegate, controller, clickKey);
		try {
			Object proxy = Proxy.newProxyInstance(listenerClass.getClassLoader(),
					new Class[] { listenerClass }, invocation);
			// Needs a public setter taking exactly the listener type; any failure here is rethrown
			// naming the listener type and controller.
			view.getClass().getMethod(setter, listenerClass).invoke(view, proxy);
		} catch (Exception ex) {
			throw new RuntimeException("delegate happend error, the delegateClass is "
					+ listenerClass.getName() + ", the eventController is "
					+ delegate.toEventController().getName(), ex);
		}
	}

	private class EventInvocation implements InvocationHandler {

		private final Activity activity;

		private final EventDelegate delegate;

		private final EventController controller;

		private final int clickKey;

		EventInvocation(Activity activity, EventDelegate delegate, EventController controller,
				int clickKey) {
			this.activity = activity;
			this.delegate = delegate;
			this.controller = controller;
			this.clickKey = clickKey;
		}

		@Override
		public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
			// The view's listener list may compare or print the proxy.
			if (method.getDeclaringClass() == Object.class) {
				// Identity equality and hash, plus a fixed label for toString, let the view store
				// or log the listener without reaching the controller.
				if ("equals".equals(method.getName())) {
					return proxy == args[0];
				}
				if ("hashCode".equals(method.getName())) {
					return System.identityHashCode(proxy);
				}
				return "EventDelegate proxy of " + delegate.delegateClass().getName();
			}
			// Only onClick is throttled, and only when isPassFastClick is false; a dropped click
			// returns null, fine for void onClick.
			if (!delegate.isPassFastClick() && "onClick".equals(method.getName())
					&& FastDoubleClickUtil.isFastDoubleClick(clickKey)) {
				Log.e(TAG, "click fast");
				return null;
			}
			try {
				if (delegate.type() == EventDelegate.DelegateType.method) {
					// The activity needs a public method with exactly the listener's parameter
					// types; no form bean, published event or preProcess applies here.
					return activity.getClass().getMethod(delegate.toMethod(), method.getParameterTypes())
							.invoke(activity, args);
				}
				if ("onClick".equals(method.getName())) {
					EventPublisherManager.getInstance().publishViewOnClickEvent(
							activity.getClass().getName(), args[0].toString());
				}
				if ("onItemClick".equals(method.getName())) {
					// For onItemClick(parent, view, position, id), args[2] is the boxed position.
					EventPublisherManager.getInstance().publishViewOnItemClickEvent(
							activity.getClass().getName(), (AdapterView) args[0], (Integer) args[2]);
				}
				if (!controller.preProcess(activity)) {
					return defaultValue(method);
				}
				FormBean formBean = null;
				if (delegate.isNeedFormBean()) {
					// With a form bean requested, the activity must implement ValueContainer or
					// the cast fails.
					formBean = formProcesser.loadFormBeanAndValidate((ValueContainer) activity,
							"Android_form_pattern");
				}
				Class[] listenerTypes = method.getParameterTypes();
				// Two slots are prepended: onItemClick's four parameters become six types,
				// Activity, FormBean, AdapterView, View, int, long, so the controller method must
				// declare the primitives as int and long.
				Class[] types = new Class[listenerTypes.length + 2];
				Object[] params = new Object[listenerTypes.length + 2];
				types[0] = Activity.class;
				types[1] = FormBean.class;
				params[0] = activity;
				params[1] = formBean;
				for (int i = 0; i < listenerTypes.length; i++) {
					types[i + 2] = listenerTypes[i];
					params[i + 2] = args[i];
				}
				// getMethod also sees the inherited no-op defaults, so an unoverridden event
				// silently does nothing.
				return controller.getClass().getMethod(method.getName(), types)
						.invoke(controller, params);
			} catch (InvocationTargetException e) {
				throw e.getCause();
			}
		}

		private Object defaultValue(Method method) {
			// A boolean listener such as onTouch gets false, leaving the event unconsumed; void
			// callbacks get null.
			return method.getReturnType() == boolean.class ? Boolean.FALSE : null;
		}
	}
}
