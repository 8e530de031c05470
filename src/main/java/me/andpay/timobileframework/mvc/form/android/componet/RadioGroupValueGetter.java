/*
 * Reads a RadioGroup's selection as the id of its checked RadioButton.
 */
package me.andpay.timobileframework.mvc.form.android.componet;

import android.view.View;
import android.widget.RadioGroup;

import me.andpay.timobileframework.mvc.form.android.WidgetValueGetter;

public class RadioGroupValueGetter implements WidgetValueGetter {

  public RadioGroupValueGetter() {

  }

  @Override
  public Object getWidgetValue(View view) {
    RadioGroup rg = (RadioGroup)view;
    // Android returns -1 when no button is checked, so an empty selection comes back as -1, not
    // null.
    return rg.getCheckedRadioButtonId();
  }

  public String supportType() {

    return RadioGroup.class.getName();
  }
  
}
