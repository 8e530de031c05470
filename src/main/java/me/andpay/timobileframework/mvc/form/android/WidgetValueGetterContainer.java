package me.andpay.timobileframework.mvc.form.android;

import android.view.View;
import android.widget.TextView;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import me.andpay.timobileframework.mvc.form.android.componet.CheckBoxValueGetter;
import me.andpay.timobileframework.mvc.form.android.componet.RadioGroupValueGetter;
import me.andpay.timobileframework.mvc.form.android.componet.SpinnerValueGetter;

/**
 * The widget value getters, keyed by the widget class each supports. A view is read by the getter
 * of its own class or of its nearest superclass that has one; a WidgetValueHolder view supplies
 * its value itself.
 */
public class WidgetValueGetterContainer {

  private static final Map<String, WidgetValueGetter> getters = new ConcurrentHashMap<String, WidgetValueGetter>();

  static {
    registeGetter(new CheckBoxValueGetter());
    registeGetter(new RadioGroupValueGetter());
    registeGetter(new SpinnerValueGetter());
    registeGetter(new WidgetValueGetter() {
      @Override
      public String supportType() {
        return TextView.class.getName();
      }

      @Override
      public Object getWidgetValue(View view) {
        return ((TextView) view).getText().toString();
      }
    });
  }

  public static void registeGetter(WidgetValueGetter getter) {
    getters.put(getter.supportType(), getter);
  }

  /**
   * Null for a view no getter supports.
   */
  public static Object getWidgetValue(View view) {
    if (view instanceof WidgetValueHolder) {
      return ((WidgetValueHolder) view).getWidgetValue();
    }
    for (Class<?> type = view.getClass(); type != null; type = type.getSuperclass()) {
      WidgetValueGetter getter = getters.get(type.getName());
      if (getter != null) {
        return getter.getWidgetValue(view);
      }
    }
    return null;
  }
}
