/*
 * Three pieces of state are shared by every screen, since the class is a Guice singleton. The
 * action map is built lazily, once, under the instance lock. A cached thread pool runs async
 * requests. A Handler on the main looper posts every callback. Each dispatch wraps the handler,
 * builds an ActionRequest, then runs one task that resolves the action class, invokes its method
 * and routes either the result or the error.
 */
package me.andpay.timobileframework.mvc.action;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.inject.Inject;
import com.google.inject.Injector;
import com.google.inject.Singleton;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import me.andpay.ti.lnk.rpc.client.RequestScopeCacheService;
import me.andpay.timobileframework.bugsense.ThrowableHandler;
import me.andpay.timobileframework.bugsense.ThrowableInfo;
import me.andpay.timobileframework.bugsense.ThrowableSense;
import me.andpay.timobileframework.mvc.AfterProcessCallBackHandler;
import me.andpay.timobileframework.mvc.EventRequest;
import me.andpay.timobileframework.mvc.ModelAndView;
import me.andpay.timobileframework.mvc.anno.CallBackHandler;
import me.andpay.timobileframework.mvc.context.TiContextProvider;

/**
 * Routes each request to the action class whose ActionMapping names its domain, creating the
 * action with the Guice injector and calling its public method named by the request:
 * {@code ModelAndView <action>(ActionRequest)}. An async request runs on a background thread, a
 * sync one on the caller's. The handler hears back on the main thread: afterRequest with the
 * returned ModelAndView (when it is an AfterProcessCallBackHandler); the interface methods the
 * action calls on a CallBackHandler class; processThrowable with the error when it is a
 * ThrowableHandler supporting it (other errors go to ThrowableSense).
 */
@Singleton
public class DispatchCenter {

	private static final String TAG = DispatchCenter.class.getName();

	/**
	 * Every action class of the app, one per domain.
	 */
	private static final String[] ACTION_CLASSES = {
			"me.andpay.ebiz.biz.action.SelectCityAction",
			"me.andpay.ebiz.biz.action.SuveryAction",
			"me.andpay.ebiz.biz.action.UploadFileAction",
			"me.andpay.ebiz.biz.action.InvitationAction",
			"me.andpay.ebiz.biz.action.QueryReviewListAction",
			"me.andpay.ebiz.biz.action.QueryApplyDetailAction",
			"me.andpay.ebiz.biz.action.PrepareStartFlowAction",
			"me.andpay.ebiz.biz.action.RegisterPersonAction",
			"me.andpay.ebiz.biz.action.GeocodeAction",
			"me.andpay.ebiz.biz.action.ScanIDCardAction",
			"me.andpay.ebiz.biz.action.CardInfoAction",
			"me.andpay.ebiz.biz.action.ApplyPartyAction",
			"me.andpay.ebiz.biz.action.QueryBankListAction",
			"me.andpay.ebiz.biz.action.SearchBranchAction",
			"me.andpay.ebiz.biz.action.LoginAction",
			"me.andpay.ebiz.biz.action.InitAction",
	};

	/**
	 * Used on each request to create the action object, so the action's own Guice binding decides
	 * whether it is new each time or shared.
	 */
	@Inject
	private Injector injector;

	private final ExecutorService executor = Executors.newCachedThreadPool();

	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	/**
	 * Null until the first request; getActions then fills it from ACTION_CLASSES, keyed by each
	 * class's ActionMapping domain.
	 */
	private Map<String, Class<?>> actions;

	public void dispatch(final String domain, final String action, Map<String, Object> data,
			final Object handler, TiContextProvider contextProvider, EventRequest.Pattern pattern) {
		// The action sees the main-thread proxy, while afterRequest and the error path below use
		// the original handler object.
		final ActionRequest request = new ActionRequest(domain, action, data,
				mainThreadHandler(handler), contextProvider);
		Runnable task = new Runnable() {
			@Override
			public void run() {
				try {
					final ModelAndView mv = invoke(request);
					if (handler instanceof AfterProcessCallBackHandler) {
						runOnMain(new Runnable() {
							@Override
							public void run() {
								((AfterProcessCallBackHandler) handler).afterRequest(mv);
							}
						});
					}
				} catch (Throwable ex) {
					// Catches Throwable, so an unknown domain (IllegalArgumentException) and an
					// unknown action name (NoSuchMethodException) also end here; none of them
					// reaches the caller of dispatch.
					handleError(handler, ex);
				} finally {
					// Runs after every request, whether the action returned or threw, on the
					// thread that ran it.
					RequestScopeCacheService.clear();
				}
			}
		};
		if (pattern == EventRequest.Pattern.sync) {
			// A sync request runs right here; if the caller is the main thread, runOnMain calls
			// afterRequest at once, before dispatch returns.
			task.run();
		} else {
			executor.execute(task);
		}
	}

	private ModelAndView invoke(ActionRequest request) throws Throwable {
		Class<?> actionClass = getActions().get(request.getDomain());
		if (actionClass == null) {
			throw new IllegalArgumentException("no action for domain " + request.getDomain());
		}
		Object action = injector.getInstance(actionClass);
		// getMethod finds only public methods, inherited ones included, whose single parameter is
		// exactly ActionRequest; e.g. action "login" needs public login(ActionRequest).
		Method method = actionClass.getMethod(request.getAction(), ActionRequest.class);
		try {
			return (ModelAndView) method.invoke(action, request);
		} catch (InvocationTargetException e) {
			// Unwraps the reflection wrapper so the handler sees the action's own exception.
			throw e.getCause();
		}
	}

	private void handleError(final Object handler, final Throwable ex) {
		// Captured here so ThrowableInfo names the thread the action ran on, not the main thread
		// where processThrowable later runs; isSupport is also asked on this thread.
		final Thread thread = Thread.currentThread();
		Log.e(TAG, "action failed", ex);
		if (handler instanceof ThrowableHandler
				&& ((ThrowableHandler) handler).isSupport(thread, ex)) {
			runOnMain(new Runnable() {
				@Override
				public void run() {
					((ThrowableHandler) handler).processThrowable(new ThrowableInfo(thread, ex));
				}
			});
		} else {
			ThrowableSense.processThrowable(thread, ex);
		}
	}

	private synchronized Map<String, Class<?>> getActions() {
		if (actions == null) {
			actions = new HashMap<String, Class<?>>();
			for (String name : ACTION_CLASSES) {
				try {
					Class<?> actionClass = Class.forName(name);
					actions.put(actionClass.getAnnotation(ActionMapping.class).domain(), actionClass);
				} catch (ClassNotFoundException e) {
					// The class is logged and skipped, so a request for its domain later fails in
					// invoke with "no action for domain".
					Log.e(TAG, "action class " + name + " is missing");
				}
			}
		}
		return actions;
	}

	private void runOnMain(Runnable runnable) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			runnable.run();
		} else {
			mainHandler.post(runnable);
		}
	}

	/**
	 * For a handler class marked CallBackHandler, a proxy of all its interfaces whose calls run on
	 * the main thread (a call from a background thread returns at once, with null).
	 */
	private Object mainThreadHandler(final Object handler) {
		if (handler == null || !handler.getClass().isAnnotationPresent(CallBackHandler.class)) {
			return handler;
		}
		List<Class<?>> interfaces = new ArrayList<Class<?>>();
		// Walks the superclasses too, since getInterfaces lists only the interfaces a class
		// declares itself; the list drops repeats.
		for (Class<?> type = handler.getClass(); type != null; type = type.getSuperclass()) {
			for (Class<?> iface : type.getInterfaces()) {
				if (!interfaces.contains(iface)) {
					interfaces.add(iface);
				}
			}
		}
		// The proxy implements only these interfaces, so the action must cast getHandler() to an
		// interface, never to the handler's class.
		return Proxy.newProxyInstance(handler.getClass().getClassLoader(),
				interfaces.toArray(new Class<?>[interfaces.size()]), new InvocationHandler() {
					@Override
					public Object invoke(Object proxy, final Method method, final Object[] args)
							throws Throwable {
						// Methods declared by Object, such as equals and toString, run on the
						// calling thread so they can return a real value.
						if (Looper.myLooper() == Looper.getMainLooper()
								|| method.getDeclaringClass() == Object.class) {
							try {
								return method.invoke(handler, args);
							} catch (InvocationTargetException e) {
								throw e.getCause();
							}
						}
						mainHandler.post(new Runnable() {
							@Override
							public void run() {
								try {
									method.invoke(handler, args);
								} catch (InvocationTargetException e) {
									// An exception thrown by the handler here surfaces on the main
									// looper, not in the action that made the call.
									throw asUnchecked(e.getCause());
								} catch (IllegalAccessException e) {
									throw new IllegalStateException(e);
								}
							}
						});
						return null;
					}
				});
	}

	/**
	 * Rethrows unchecked throwables as they are and returns a wrapper for checked ones, which the
	 * caller then throws.
	 */
	private static RuntimeException asUnchecked(Throwable ex) {
		if (ex instanceof RuntimeException) {
			throw (RuntimeException) ex;
		}
		if (ex instanceof Error) {
			throw (Error) ex;
		}
		return new RuntimeException(ex);
	}
}
