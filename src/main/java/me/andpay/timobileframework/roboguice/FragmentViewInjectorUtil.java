package me.andpay.timobileframework.roboguice;

import android.support.v4.app.Fragment;
import android.view.View;

import java.lang.reflect.Field;

import roboguice.inject.InjectView;

/**
 * Fills the InjectView fields of an object that isn't a view holder itself (e.g. an event
 * controller) from a fragment's views.
 */
public class FragmentViewInjectorUtil {

	public static void injectorView(Object target, Fragment fragment) {
		View root = fragment.getView();
		for (Class<?> type = target.getClass(); type != null && type != Object.class; type = type
				.getSuperclass()) {
			for (Field field : type.getDeclaredFields()) {
				InjectView inject = field.getAnnotation(InjectView.class);
				if (inject == null) {
					continue;
				}
				View view = root == null ? null : root.findViewById(inject.value());
				if (view == null) {
					throw new IllegalStateException("no view " + inject.value() + " for "
							+ type.getName() + "." + field.getName());
				}
				try {
					field.setAccessible(true);
					field.set(target, view);
				} catch (IllegalAccessException e) {
					throw new IllegalStateException(e);
				}
			}
		}
	}
}
