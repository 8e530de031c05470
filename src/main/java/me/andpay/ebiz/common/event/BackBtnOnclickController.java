/*
 * Click handler that closes the current screen.
 */
package me.andpay.ebiz.common.event;

import android.app.Activity;
import android.view.View;

import me.andpay.timobileframework.mvc.AbstractEventController;
import me.andpay.timobileframework.mvc.form.FormBean;

/**
 * 返回按钮Click事件 结束当前activity
 */
public class BackBtnOnclickController extends AbstractEventController {
  /**
   * Finishing the passed Activity removes it from the back stack, so the user returns to whichever
   * screen was below it.
   */
  public void onClick(Activity activity, FormBean formBean, View source) {
    activity.finish();
  }
}
