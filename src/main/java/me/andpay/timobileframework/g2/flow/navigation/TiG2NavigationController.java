/*
 * Contract for a stack-based navigator: start an activity with an optional Serializable model, pop
 * back to a class, to the root or to empty, and hand data back to the top activity.
 */
package me.andpay.timobileframework.g2.flow.navigation;

import android.app.Activity;

import java.io.Serializable;

public interface TiG2NavigationController {

  /**
   * Intent extra key under which the implementation stores the model passed to pushActivity.
   */
  String NAVIGATION_ACTIVITY_MODEL_DATA = "NAVIGATION_MODEL_DATA";

  String NAVIGATION_ACTIVITY_NAME = "NAVIGATION_ACTIVITY_NAME";

  void pushActivity(Class<? extends Activity> activityClazz);

  void pushActivity(Class<? extends Activity> activityClazz, Serializable modelData);

  /**
   * 当被调用Activity要退回来的时候，用modelData数据
   */
  void popToActivity(Class<? extends Activity> activityClazz);

  void popToActivity(Class<? extends Activity> activityClazz, Serializable modelData);

  void popTopActivity(Activity activity);

  void popTopActivity(Activity activity, Serializable modelData);

  /**
   * 弹出至根Activity
   */

  void podToRootActivity();

  void podToRootActivity(Serializable Serializable);
  /**
   * 弹出全部 activity
   */

  void podAllActivity();

  boolean isActivityEmpty();

  Activity getTopActivity();

  /**
   * A started activity registers itself here; the implementation accepts only the class it is
   * waiting for.
   */
  void pushActivityToStack(Activity activity);

  void setNaviationBackData(Object data);
}
