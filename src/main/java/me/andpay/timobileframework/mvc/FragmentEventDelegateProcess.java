/*
 * Routes view listener callbacks, as an EventDelegate annotation describes them, either to a
 * method on the fragment or to an injected event controller. delegate reads the annotation into an
 * EventInvocation, creates a java.lang.reflect.Proxy for the listener interface and hands it to
 * the view's setter by reflection. When the view fires the listener, EventInvocation.invoke first
 * drops fast repeated clicks. It then either calls the fragment method named by toMethod, or
 * publishes click events, runs the controller's preProcess, optionally loads the form bean through
 * the injected formProcesser, and calls the controller method named like the listener method.
 */
package me.andpay.timobileframework.mvc;

import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.google.inject.Inject;
import com.google.inject.Injector;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import me.andpay.timobileframework.mvc.anno.EventDelegate;
import me.andpay.timobileframework.mvc.form.FormBean;
import me.andpay.timobileframework.mvc.form.FormProcesser;
import me.andpay.timobileframework.mvc.form.ValueContainer;
import me.andpay.timobileframework.publisher.manager.EventPublisherManager;
import me.andpay.timobileframework.roboguice.FragmentViewInjectorUtil;
import me.andpay.timobileframework.util.FastDoubleClickUtil;

public class FragmentEventDelegateProcess {
    private static final String TAG = FragmentEventDelegateProcess.class.getName();
    /**
     * Every EventInvocation of this instance uses it to load and validate the form when
     * isNeedFormBean is set, so it must be injected before any callback fires.
     */
    @Inject
    private FormProcesser formProcesser;

    /**
     * Builds the default setter name: with an empty delegate() and delegateClass
     * View.OnClickListener, getSimpleName gives "OnClickListener", so the setter looked up is
     * setOnClickListener.
     */
    private String method_prefix = "set";

    public void delegate(Fragment fragment, View view, EventDelegate delegate, Injector injector) {
        EventDelegate.DelegateType type = delegate.type();
        Class delegateListenClass = delegate.delegateClass();
        String delegateListen = null;
        if ("".equals(delegate.delegate())) {
            delegateListen = method_prefix + delegateListenClass.getSimpleName();
        } else {
            delegateListen = delegate.delegate();
        }
        String method = delegate.toMethod();
        Class eventController = delegate.toEventController();
        boolean isNeedFormBean = delegate.isNeedFormBean();
        EventInvocation eventInvocation = new EventInvocation();
        eventInvocation.setFragment(fragment);
        eventInvocation.setType(type);
        eventInvocation.setMethodName(method);
        eventInvocation.setNeedFormBean(isNeedFormBean);
        if (view == null) {
            throw new RuntimeException("delegate happend error, view inject error the eventController is " + eventController.getName());
        } else {
            // The key given to FastDoubleClickUtil is the view id plus the low 32 bits of
            // System.currentTimeMillis, added with int wrap-around. So two delegations on the same
            // view made in different milliseconds get different keys.
            eventInvocation.setViewId(view.getId() + Long.valueOf(System.currentTimeMillis()).intValue());
        }

        eventInvocation.setPassFastClick(delegate.isPassFastClick());

        if (type == EventDelegate.DelegateType.eventController) {
            // For the eventController type, the injector creates the controller, which must be an
            // AbstractEventController for this cast. Its view fields are injected from the
            // fragment before it is stored.
            AbstractEventController controller = (AbstractEventController) injector.getInstance(eventController);
            FragmentViewInjectorUtil.injectorView(controller, fragment);
            eventInvocation.setEventController(controller);

        }
        try {
            // The proxy implements only delegateClass and uses that class's loader; every
            // interface method called on it goes to eventInvocation.invoke.
            Object proxy = Proxy.newProxyInstance(delegateListenClass.getClassLoader(), new Class[]{delegateListenClass}, eventInvocation);
            // getMethod finds only a public setter whose single parameter type is exactly
            // delegateClass. A missing setter or any reflection failure is rethrown as a
            // RuntimeException naming the listener class and controller.
            Method listener = view.getClass().getMethod(delegateListen, delegateListenClass);
            listener.invoke(view, proxy);
        } catch (Exception ex) {
            throw new RuntimeException("delegate happend error, the delegateClass is " + delegateListenClass.getName() + ", the eventController is " + eventController.getName(), ex);
        }

    }


    /**
     * Non-static inner class so it can reach the enclosing instance's formProcesser. One instance
     * is created per delegate call and holds that view's settings.
     */
    class EventInvocation implements InvocationHandler {
        private Fragment fragment;
        private EventDelegate.DelegateType type;
        private String methodName;
        private EventController eventController;
        private boolean isNeedFormInfo;
        private int viewId;
        private boolean passFastClick;

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            // Only onClick is throttled, and only when passFastClick is false; a suppressed click
            // returns null without reaching the fragment or controller.
            if (!passFastClick && method.getName().equals("onClick") && FastDoubleClickUtil.isFastDoubleClick(viewId)) {
                Log.e(TAG, "click fast");
                return null;
            } else if (type == EventDelegate.DelegateType.method) {
                // getDeclaredMethod searches only the fragment's runtime class, not its
                // superclasses, for methodName with exactly the listener's parameter types.
                // setAccessible lets private handlers be called.
                Method handler = fragment.getClass().getDeclaredMethod(methodName, method.getParameterTypes());
                handler.setAccessible(true);
                return handler.invoke(fragment, args);
            } else {
                // Click and item-click events are published before preProcess runs, so they are
                // reported even when preProcess stops the event. For onItemClick, args[0] is the
                // AdapterView and args[2] the boxed position.
                if ("onClick".equals(method.getName())) {
                    EventPublisherManager.getInstance().publishViewOnClickEvent(fragment.getClass().getName(), args[0].toString());
                }
                if ("onItemClick".equals(method.getName())) {
                    AdapterView adapterView = (AdapterView) args[0];
                    int position = (Integer) args[2];
                    EventPublisherManager.getInstance().publishViewOnItemClickEvent(fragment.getClass().getName(), adapterView, position);
                }

                // A false result ends handling with null; a null Boolean would throw
                // NullPointerException on unboxing.
                if (!eventController.preProcess(fragment.getActivity())) {
                    Log.e(TAG, "click preProcess");
                    return null;
                }

                FormBean formBean = null;

                Log.e(TAG, eventController.getClass().getName());
                if (isNeedFormInfo) {
                    // The fragment must implement ValueContainer here, or the cast throws
                    // ClassCastException; the loader key matches the one FormProcessProvider
                    // registers.
                    formBean = formProcesser.loadFormBeanAndValidate((ValueContainer) fragment, "Android_form_pattern");
                }

                // The controller needs a public method named like the listener method whose
                // parameters are Fragment, FormBean, then the listener's own parameters. For
                // example, onClick(View) maps to onClick(Fragment, FormBean, View).
                Method proxyMethod = eventController.getClass().getMethod(method.getName(), generateMethodClassTypes(method.getParameterTypes()));
                // formBean stays null when isNeedFormBean is false, so the controller receives
                // null in that slot.
                return proxyMethod.invoke(eventController, getMethodParam(formBean, args));
            }
        }

        /**
         * Prepends Fragment and FormBean to the listener's parameter types; a null array yields
         * just those two classes.
         */
        private Class[] generateMethodClassTypes(Class[] args) {
            List<Class> paramClasses = new ArrayList<Class>();
            paramClasses.add(Fragment.class);
            paramClasses.add(FormBean.class);
            if (args != null) {
                for (Class arg : args) {
                    paramClasses.add(arg);
                }
            }
            return paramClasses.toArray(new Class[paramClasses.size()]);
        }

        /**
         * Builds the values that match generateMethodClassTypes. A proxy passes null args for
         * methods with no arguments, giving a two-element array of fragment and formBean; three
         * listener args give five elements.
         */
        private Object[] getMethodParam(FormBean formBean, Object[] args) {
            int argNum;
            if (args == null) {
                argNum = 0;
            } else {
                argNum = args.length;
            }

            Object[] params = new Object[argNum + 2];
            params[0] = fragment;
            params[1] = formBean;
            if (args != null) {
                for (int i = 0; i < args.length; i++) {
                    params[i + 2] = args[i];
                }
            }
            return params;
        }

        public void setPassFastClick(boolean passFastClick) {
            this.passFastClick = passFastClick;
        }

        public void setNeedFormBean(boolean isNeedFormBean) {
            this.isNeedFormInfo = isNeedFormBean;
        }

        public void setFragment(Fragment fragment) {
            this.fragment = fragment;
        }

        public void setEventController(EventController eventController) {
            this.eventController = eventController;
        }

        public void setMethodName(String methodName) {
            this.methodName = methodName;
        }

        public void setType(EventDelegate.DelegateType type) {
            this.type = type;
        }

        public void setViewId(int viewId) {
            this.viewId = viewId;
        }
    }
}
