/*
 * Extracts a form value from a view of the class that supportType names.
 */
package me.andpay.timobileframework.mvc.form.android;

import android.view.View;

public interface WidgetValueGetter {
  public String supportType();
  public Object getWidgetValue(View view);
}
