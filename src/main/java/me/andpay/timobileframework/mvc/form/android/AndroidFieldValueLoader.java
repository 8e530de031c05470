package me.andpay.timobileframework.mvc.form.android;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;

import me.andpay.timobileframework.mvc.form.FieldValueLoader;
import me.andpay.timobileframework.mvc.form.ValueContainer;

/**
 * Finds the view in the activity, or in the fragment's view, and reads it through
 * WidgetValueGetterContainer. A view that isn't there gives null.
 */
public class AndroidFieldValueLoader implements FieldValueLoader {

  @Override
  public Object loadFieldValue(ValueContainer container, int paramId) {
    View view;
    if (container instanceof Activity) {
      view = ((Activity) container).findViewById(paramId);
    } else if (container instanceof Fragment) {
      View root = ((Fragment) container).getView();
      view = root == null ? null : root.findViewById(paramId);
    } else {
      throw new IllegalArgumentException("not an activity or fragment: "
          + container.getClass().getName());
    }
    return view == null ? null : WidgetValueGetterContainer.getWidgetValue(view);
  }
}
