package me.andpay.timobileframework.g2.action;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.List;

import com.google.inject.Inject;

import me.andpay.ti.lnk.annotaion.LnkService;
import me.andpay.timobileframework.lnk.TiRpcClient;
import me.andpay.timobileframework.lnk.TiRpcClientAware;

/**
 * Gives objects their remote services: each field whose type is an @LnkService interface and
 * that carries no @Inject gets the client object TiRpcClient makes for that interface.
 */
public class TiG2ActionInvocation {

	@Inject
	private TiRpcClient tiRpcClient;

	static boolean isRemoteServiceField(Field field) {
		return field.getType().isInterface() && field.getType().isAnnotationPresent(LnkService.class)
				&& !Modifier.isStatic(field.getModifiers())
				&& !field.isAnnotationPresent(Inject.class)
				&& !field.isAnnotationPresent(javax.inject.Inject.class);
	}

	public void injectRemoteServices(Object target, List<Field> fields) {
		for (Field field : fields) {
			try {
				field.setAccessible(true);
				field.set(target, tiRpcClient.getLnkService(field.getType()));
			} catch (IllegalAccessException e) {
				throw new RuntimeException("Fail to set remote service field=[" + field + "].", e);
			}
		}
		if (target instanceof TiRpcClientAware) {
			((TiRpcClientAware) target).setLnkRpcClient(tiRpcClient);
		}
	}
}
