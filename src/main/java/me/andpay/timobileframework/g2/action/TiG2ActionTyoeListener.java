package me.andpay.timobileframework.g2.action;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import com.google.inject.Inject;
import com.google.inject.MembersInjector;
import com.google.inject.TypeLiteral;
import com.google.inject.spi.TypeEncounter;
import com.google.inject.spi.TypeListener;

import me.andpay.timobileframework.lnk.TiRpcClientAware;

/**
 * Hears every type Guice builds and, for those with remote-service fields (declared on the class
 * or a superclass) or that are TiRpcClientAware, has TiG2ActionInvocation fill them on every
 * instance.
 */
public class TiG2ActionTyoeListener implements TypeListener {

	@Inject
	private TiG2ActionInvocation actionInvocation;

	public <I> void hear(TypeLiteral<I> type, TypeEncounter<I> encounter) {
		final List<Field> fields = new ArrayList<Field>();
		for (Class<?> clazz = type.getRawType(); clazz != null && !isPlatformClass(clazz); clazz = clazz
				.getSuperclass()) {
			for (Field field : clazz.getDeclaredFields()) {
				if (TiG2ActionInvocation.isRemoteServiceField(field)) {
					fields.add(field);
				}
			}
		}
		if (fields.isEmpty() && !TiRpcClientAware.class.isAssignableFrom(type.getRawType())) {
			return;
		}
		encounter.register(new MembersInjector<I>() {
			public void injectMembers(I instance) {
				actionInvocation.injectRemoteServices(instance, fields);
			}
		});
	}

	/**
	 * The JDK's and Android's own classes declare no remote services.
	 */
	private static boolean isPlatformClass(Class<?> clazz) {
		String name = clazz.getName();
		return name.startsWith("java.") || name.startsWith("javax.") || name.startsWith("android.");
	}
}
