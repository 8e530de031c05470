package me.andpay.ti.lnk.rpc.reflect;

import java.lang.reflect.Method;

import me.andpay.ti.lnk.annotaion.Sla;
import me.andpay.ti.lnk.description.ServiceMethodDescription;

/**
 * One method of a service interface with how it is called. Without @Sla the timeout is 20 s.
 */
public class ServiceMethod {

	static final long DEFAULT_TIMEOUT = 20000;

	private final Method method;

	private final ServiceMethodDescription description = new ServiceMethodDescription();

	ServiceMethod(Method method) {
		this.method = method;
		Sla sla = method.getAnnotation(Sla.class);
		description.setTimeout(sla == null ? DEFAULT_TIMEOUT : sla.timeout());
	}

	public Method getMethod() {
		return method;
	}

	public ServiceMethodDescription getDescription() {
		return description;
	}
}
