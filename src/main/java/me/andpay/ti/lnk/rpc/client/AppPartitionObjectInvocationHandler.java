/*
 * Proxy handler that sends each interface call to a partition picked at call time. appPartitioner
 * maps the interface, method and arguments to a service id and group, clientObjectFactory returns
 * the client object for that pair, and the same Method is invoked on it. appPartitioner, infClass
 * and clientObjectFactory must all be set before the first call.
 */
package me.andpay.ti.lnk.rpc.client;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import me.andpay.ti.lnk.api.AppPartitioner;
import me.andpay.ti.lnk.api.LnkServiceNames;
import me.andpay.ti.lnk.rpc.ClientObjectFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AppPartitionObjectInvocationHandler implements
		InvocationHandler {

	protected final Logger logger = LoggerFactory.getLogger(getClass());
	
	private AppPartitioner appPartitioner;
	
	private Class<?> infClass;
	
	private ClientObjectFactory clientObjectFactory;
	
	@Override
	public Object invoke(Object proxy, Method method, Object[] oArgs)
			throws Throwable {
		// Routing runs on every call, so different arguments to the same method can reach
		// different service groups.
		LnkServiceNames srvNames = appPartitioner.route(infClass, method, oArgs);
		// The factory is asked once per call; this code keeps no cache of its own.
		Object targetObj = clientObjectFactory.getClientObject(infClass, srvNames.getServiceId(), srvNames.getServiceGroup());
		// Method.invoke wraps exceptions from the target, so the original
		// exception is unwrapped before it reaches callers.
		try {
			return method.invoke(targetObj, oArgs);
		} catch (InvocationTargetException e) {
			// When the wrapper has no cause, the InvocationTargetException itself is thrown.
			throw e.getCause() != null ? e.getCause() : e;
		}
	}

	public AppPartitioner getAppPartitioner() {
		return appPartitioner;
	}

	public void setAppPartitioner(AppPartitioner appPartitioner) {
		this.appPartitioner = appPartitioner;
	}

	public Class<?> getInfClass() {
		return infClass;
	}

	public void setInfClass(Class<?> infClass) {
		this.infClass = infClass;
	}

	public ClientObjectFactory getClientObjectFactory() {
		return clientObjectFactory;
	}

	public void setClientObjectFactory(ClientObjectFactory clientObjectFactory) {
		this.clientObjectFactory = clientObjectFactory;
	}

}
