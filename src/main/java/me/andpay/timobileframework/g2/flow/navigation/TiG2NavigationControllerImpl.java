/*
 * Keeps a stack of the activities it has started and navigates by finishing them. pushActivity
 * launches a class from the top activity, or from the start activity when the stack is empty, and
 * records that class as pending. The new activity joins the stack only when it passes itself to
 * pushActivityToStack. Pop methods finish and remove activities from the top down, then hand any
 * model data to the new top.
 */
package me.andpay.timobileframework.g2.flow.navigation;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class TiG2NavigationControllerImpl implements TiG2NavigationController {

  private Stack<Activity> activityStack;

  private WeakReference<Activity> startActivityRef;

  /**
   * Class awaiting registration; each pushActivity overwrites it, so only the latest launch can
   * join the stack.
   */
  private Class<? extends Activity> waitPushActivityClazz;

  public TiG2NavigationControllerImpl(Activity startActivity) {
    activityStack = new Stack<Activity>();
    this.startActivityRef = new WeakReference<Activity>(startActivity);
  }

  public void pushActivityToStack(Activity activity) {
    if (waitPushActivityClazz == null) return;
    // Matches by class name, so a subclass is not accepted; clearing the pending class afterwards
    // makes a second instance be ignored.
    if (activity.getClass().getName().equals(waitPushActivityClazz.getName())) {
      waitPushActivityClazz = null;
      activityStack.push(activity);
    }
  }

  /**
   * 管理通过TiG2NavigationController管理的Activity activity不允许结束两次
   */

  private void finishActivty(Activity activity) {
    if (!activity.isFinishing())
      activity.finish();
  }

  public void pushActivity(Class<? extends Activity> activityClazz) {
    this.pushActivity(activityClazz, null);
  }

  public void pushActivity(Class<? extends Activity> activityClazz, Serializable modelData) {
    waitPushActivityClazz = activityClazz;

    Activity activity = null;
    if (!activityStack.empty())
      activity = activityStack.peek();
    if (activity == null)
      activity = startActivityRef.get();
    Intent intent = new Intent(activity, activityClazz);
    if (modelData != null) {
      Bundle mBundle = new Bundle();
      mBundle.putSerializable(NAVIGATION_ACTIVITY_MODEL_DATA, modelData);
      intent.putExtras(mBundle);
    }
    activity.startActivity(intent);
  }

  public void popToActivity(Class<? extends Activity> activityClazz) {
    this.popToActivity(activityClazz, null);
  }

  public void popToActivity(Class<? extends Activity> activityClazz, Serializable modelData) {
    List<Activity> tempActivityList = new ArrayList<>();
    // Walks from the top down to the first activity of the target class, collecting those above
    // it: with A,B,C and C on top, target A collects C,B. If nothing matches, every activity is
    // collected.
    for (int i = activityStack.size() - 1; i >= 0; i--) {
      Activity ac = activityStack.get(i);
      if (ac.getClass().getName().equals(activityClazz.getName())) {
        break;
      }
      tempActivityList.add(ac);
    }
    // The list is in top-down order, so each pop removes exactly the activity just finished.
    for (Activity ac : tempActivityList) {
      finishActivty(ac);
      activityStack.pop();
    }

    if (modelData != null)
      setNaviationBackData(modelData);

  }

  public void popTopActivity(Activity activity) {
    this.popTopActivity(activity, null);
  }

  public void popTopActivity(Activity etActivity, Serializable modelData) {
    if (!activityStack.empty()) {
      Activity acitivty = activityStack.pop();
      // The top is always popped, but finished only when no activity was given or it is the one
      // given.
      if (etActivity == null || acitivty.equals(etActivity))
        finishActivty(acitivty);

      if (modelData != null)
        setNaviationBackData(modelData);
    }
  }

  public void podToRootActivity() {
    this.podToRootActivity(null);
  }

  public void podToRootActivity(Serializable modelData) {
    int size = activityStack.size();
    // Runs size minus one times, leaving the bottom activity; a stack of 3 gets 2 pops, a stack of
    // 0 or 1 none.
    for (int i = 1; i < size; i++) {
      popTopActivity(null);
    }
    if (modelData == null)
      return;
    setNaviationBackData(modelData);
  }

  public void podAllActivity() {
    int size = activityStack.size();
    for (int i = 0; i < size; i++) {
      popTopActivity(null);
    }
  }

  public boolean isActivityEmpty() {
    return activityStack.empty();
  }

  public Activity getTopActivity() {
    return activityStack.isEmpty() ? null : activityStack.peek();
  }

  public void setNaviationBackData(Object data) {
    Activity activity = getTopActivity();
    if (activity != null) {
      // Data is dropped silently when the top does not implement the delegate; the unchecked cast
      // lets any object through.
      if (activity instanceof TiG2NavigationBackDelegate) {
        @SuppressWarnings("unchecked")
        TiG2NavigationBackDelegate<Object> delegate = (TiG2NavigationBackDelegate<Object>) activity;
        delegate.setNavigationBackData(data);
      }
    }
  }

}
