/*
 * Reflects a service interface once into a table of its public methods, keyed by name plus
 * parameter type names, together with a description of its service id, group and callback data.
 * The factories build it for a served object, for a client by explicit id and group, and for
 * callbacks. getMethod resolves a local Method. findMethod resolves the name and type names a
 * request header carries, as ServerWorker does.
 */
package me.andpay.ti.lnk.rpc.reflect;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import me.andpay.ti.lnk.annotaion.LnkService;
import me.andpay.ti.lnk.description.ServiceDescription;

/**
 * A service interface as the client and the server see it: its description (id, group) and its
 * methods. The id of an @LnkService interface is its full name unless the annotation names one.
 */
public class ServiceClass {

	private final Class<?> infClazz;

	private final ServiceDescription description = new ServiceDescription();

	/**
	 * Keys look like "find[java.lang.String, int]", so overloads get distinct keys; getMethods
	 * also includes methods inherited from superinterfaces.
	 */
	private final Map<String, ServiceMethod> methods = new ConcurrentHashMap<String, ServiceMethod>();

	private ServiceClass(Class<?> infClazz) {
		this.infClazz = infClazz;
		for (Method method : infClazz.getMethods()) {
			// Uses the same key form that findMethod builds from header type names, so a client
			// lookup and a server lookup agree only when both use Class.getName names.
			methods.put(key(method.getName(), names(method.getParameterTypes())), new ServiceMethod(method));
		}
	}

	/**
	 * @param serverObject the object serving the interface, or null on the client
	 */
	public static ServiceClass newServiceClass(Class<?> infClazz, Object serverObject) {
		LnkService lnkService = infClazz.getAnnotation(LnkService.class);
		if (lnkService == null) {
			throw new IllegalArgumentException("The interface hasn't LnkService annotation, clazz=["
					+ infClazz.getName() + "].");
		}
		// The check runs only when an object is given; a client passes null and skips it.
		if (serverObject != null && !infClazz.isInstance(serverObject)) {
			throw new IllegalArgumentException(serverObject.getClass().getName() + " doesn't implement "
					+ infClazz.getName() + ".");
		}
		String serviceId = lnkService.serviceId().length() == 0 ? infClazz.getName() : lnkService.serviceId();
		return newServiceClass(infClazz, serviceId, lnkService.serviceGroup());
	}

	public static ServiceClass newServiceClass(Class<?> infClazz, String serviceId, String serviceGroup) {
		ServiceClass srvClass = new ServiceClass(infClazz);
		srvClass.description.setServiceId(serviceId);
		srvClass.description.setServiceGroup(serviceGroup);
		return srvClass;
	}

	/**
	 * Builds the same service class, then also records the address, content type and object flag
	 * for calling the client back.
	 */
	public static ServiceClass newCallbackClass(Class<?> infClazz, String serviceId, String serviceGroup,
			String clientAddr, String contentType, boolean callbackObject) {
		ServiceClass srvClass = newServiceClass(infClazz, serviceId, serviceGroup);
		srvClass.description.setCallbackAddress(clientAddr);
		srvClass.description.setCallbackContentType(contentType);
		srvClass.description.setCallbackObject(callbackObject);
		return srvClass;
	}

	public Class<?> getInfClazz() {
		return infClazz;
	}

	public ServiceDescription getDescription() {
		return description;
	}

	public ServiceMethod getMethod(Method method) {
		// Returns null, not an exception, for a method that this interface does not declare or
		// inherit.
		return methods.get(key(method.getName(), names(method.getParameterTypes())));
	}

	/**
	 * Finds a method by name and parameter type names. With no types given, the name alone must
	 * be unique.
	 */
	public ServiceMethod findMethod(String name, String[] paramTypes) throws NoSuchMethodException,
			AmbiguousMethodException {
		// With type names given, the lookup is exact: name "get" with ["long"] matches only
		// get(long).
		if (paramTypes != null) {
			ServiceMethod method = methods.get(key(name, paramTypes));
			if (method == null) {
				throw new NoSuchMethodException(infClazz.getName() + "." + name + Arrays.toString(paramTypes));
			}
			return method;
		}
		List<ServiceMethod> found = new ArrayList<ServiceMethod>();
		// Scans every method, so with overloads get(long) and get(String) and null types, two are
		// found and the call is ambiguous.
		for (ServiceMethod method : methods.values()) {
			if (method.getMethod().getName().equals(name)) {
				found.add(method);
			}
		}
		if (found.isEmpty()) {
			throw new NoSuchMethodException(infClazz.getName() + "." + name);
		}
		if (found.size() > 1) {
			throw new AmbiguousMethodException(infClazz.getName() + "." + name);
		}
		return found.get(0);
	}

	private static String[] names(Class<?>[] types) {
		String[] names = new String[types.length];
		for (int i = 0; i < types.length; i++) {
			names[i] = types[i].getName();
		}
		return names;
	}

	private static String key(String name, String[] paramTypes) {
		// Arrays.toString wraps the names in brackets, so get(long) keys as "get[long]" and a
		// method with no parameters as "get[]".
		return name + Arrays.toString(paramTypes);
	}
}
