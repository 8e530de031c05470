/*
 * Reads a Spinner's selection as the id of its selected item, boxed as a Long.
 */
package me.andpay.timobileframework.mvc.form.android.componet;

import android.view.View;
import android.widget.Spinner;

import me.andpay.timobileframework.mvc.form.android.WidgetValueGetter;

public class SpinnerValueGetter implements WidgetValueGetter {

  public SpinnerValueGetter() {

  }

  @Override
  public Object getWidgetValue(View view) {
    Spinner sp = (Spinner)view;

    // The id comes from the adapter, and Android reports INVALID_ROW_ID when nothing is selected.
    return sp.getSelectedItemId();
  }

  @Override
  public String supportType() {



    return Spinner.class.getName();
  }

}
