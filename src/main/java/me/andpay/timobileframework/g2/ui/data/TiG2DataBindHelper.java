/*
 * Scans an activity's fields marked with TiG2UIDataBind and looks up the widget binder registered
 * for each field's declared type.
 */
package me.andpay.timobileframework.g2.ui.data;

import android.app.Activity;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.Map;

import me.andpay.timobileframework.cache.HashMap;
import me.andpay.timobileframework.g2.ui.data.widget.TiG2TextViewDataBind;
import me.andpay.timobileframework.g2.ui.data.widget.TiG2WidgetDataBind;

public class TiG2DataBindHelper {

  /**
   * Keyed by exact class, so a field declared as a TextView subclass finds no binder.
   */
  public static Map<Class<?>, TiG2WidgetDataBind> widgetDataBinds = new HashMap<Class<?>, TiG2WidgetDataBind>();

  static {
    widgetDataBinds.put(TextView.class, new TiG2TextViewDataBind());
  }

  public static <T> T genModelData(Activity activity, Class<T> modelClass) {
    try {
      // Throws, and lands in the catch below, when the model class cannot be instantiated.
      modelClass.newInstance();

      // getFields returns only public fields, so non-public annotated fields are not seen.
      Field[] fileds = activity.getClass().getFields();
      for (Field field : fileds) {
        TiG2UIDataBind uiDataBind = field.getAnnotation(TiG2UIDataBind.class);
        if (uiDataBind != null) {
          field.setAccessible(true);
          Class<?> fieldType = field.getType();
          TiG2WidgetDataBind bind = widgetDataBinds.get(fieldType);
          field.get(activity);
        }
      }

    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }

}
