/*
 * Reads a CheckBox for a form: a checked box yields its own view id and an unchecked one yields
 * null.
 */
package me.andpay.timobileframework.mvc.form.android.componet;

import android.view.View;
import android.widget.CheckBox;

import me.andpay.timobileframework.mvc.form.android.WidgetValueGetter;

public class CheckBoxValueGetter implements WidgetValueGetter {

  public CheckBoxValueGetter() {

  }

  @Override
  public Integer getWidgetValue(View view) {
    CheckBox cb = (CheckBox)view;

    // Null rather than false marks the unchecked state, so callers must handle a null Integer.
    if(cb.isChecked()){
      return view.getId();
    }else{
      return null;
    }

  }
  
  @Override
  public String supportType() {
    return CheckBox.class.getName();
  }

}
