/*
 * Prepares one client request before sending. prepare fills a fresh header and the argument array,
 * which the getters then expose. afterCall has to follow each call so that a tracking code this
 * preparer created is removed from the thread again. Each prepare overwrites the previous header
 * and arguments, so one instance serves one call at a time.
 */
package me.andpay.ti.lnk.rpc.client;

import java.lang.reflect.Method;
import java.util.HashMap;

import me.andpay.ti.lnk.locator.Address;
import me.andpay.ti.lnk.locator.LookupService;
import me.andpay.ti.lnk.protocol.RequestHeader;
import me.andpay.ti.lnk.rpc.ClientCookieStorage;
import me.andpay.ti.lnk.rpc.RpcCallTracker;
import me.andpay.ti.lnk.rpc.reflect.ServiceClass;
import me.andpay.ti.lnk.rpc.server.InternalServerObjectRegistry;

/**
 * Builds one request's header and arguments: the service and method called, the cookies, and
 * the thread's tracking code (a new one when the thread has none; afterCall drops it again).
 */
public class RpcRequestPreparer {

	private final ServiceClass serviceClass;

	private final ClientCookieStorage cookieStorage;

	private final boolean trackingCode;

	private RequestHeader header;

	private Object[] args;

	private boolean newTrackingCode;

	public RpcRequestPreparer(ServiceClass serviceClass, InternalServerObjectRegistry serverObjectRegistry,
			String transportId, Address serverAddress, LookupService lookupService,
			ClientCookieStorage cookieStorage, boolean trackingCode) {
		this.serviceClass = serviceClass;
		this.cookieStorage = cookieStorage;
		this.trackingCode = trackingCode;
	}

	public void prepare(Method method, Object[] oArgs) {
		header = new RequestHeader();
		header.setServiceGroup(serviceClass.getDescription().getServiceGroup());
		header.setServiceId(serviceClass.getDescription().getServiceId());
		header.setMethod(method.getName());
		// Names come from getName, such as "int" or "[Ljava.lang.String;" for String[], which is
		// the same form ServiceClass uses to key methods on the server.
		Class<?>[] types = method.getParameterTypes();
		String[] paramTypes = new String[types.length];
		for (int i = 0; i < types.length; i++) {
			paramTypes[i] = types[i].getName();
		}
		header.setParamTypes(paramTypes);
		if (cookieStorage != null) {
			// Copied, so cookies saved after this point do not change the header being sent.
			header.setCookies(new HashMap<String, String>(cookieStorage.getCookies()));
		}
		if (trackingCode) {
			String code = RpcCallTracker.getTrackingCode();
			// Only a code created here is flagged, so afterCall leaves alone a code that an outer
			// caller already set.
			if (code == null) {
				code = RpcCallTracker.newTrackingCode();
				RpcCallTracker.setTrackingCode(code);
				newTrackingCode = true;
			}
			header.setTrackingCode(code);
		}
		// A null argument array becomes empty, so writers always receive an array.
		args = oArgs == null ? new Object[0] : oArgs;
	}

	public RequestHeader getHeader() {
		return header;
	}

	public Object[] getArgs() {
		return args;
	}

	public void afterCall() {
		// Resetting the flag means a repeated afterCall does not clear a code that something else
		// set in the meantime.
		if (newTrackingCode) {
			RpcCallTracker.cleanTrackingCode();
			newTrackingCode = false;
		}
	}
}
