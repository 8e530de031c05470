/*
 * Hosts a signature screen that runs in landscape. The user draws on a signature view whose
 * gestures go to a gesture controller, while the clear, confirm and hint-touch events go to the
 * agree-sign controller. The back image goes to the back-page controller. onSigned enables both
 * buttons, and onClear and signClear reset the pad, disable confirm and show the hint again.
 */
package me.andpay.ebiz.biz.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import me.andpay.ebiz.R;
import me.andpay.ebiz.biz.event.AgreeSignEventControl;
import me.andpay.ebiz.biz.event.BackPreviousPageEventControl;
import me.andpay.ebiz.biz.event.SignGestureControl;
import me.andpay.ebiz.cmview.signature.SignatureView;
import me.andpay.ebiz.common.activity.EbizBaseActivity;
import me.andpay.timobileframework.mvc.anno.EventDelegate;
import me.andpay.timobileframework.mvc.form.ValueContainer;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

/**
 * 签名页面activity.
 */
@ContentView(R.layout.biz_sign_layout)
public class AgreeSignActivity extends EbizBaseActivity implements ValueContainer {

  /** 清除按钮组件. */
  @EventDelegate(delegateClass = View.OnClickListener.class, isNeedFormBean = false, toEventController = AgreeSignEventControl.class, type = EventDelegate.DelegateType.eventController)
  @InjectView(R.id.biz_sign_clean_btn)
  public Button clearBtn;

  /** 签名板组件. */
  @EventDelegate(delegate = "setOnSignedListener", delegateClass = SignatureView.OnGestureListener.class, isNeedFormBean = false, toEventController = SignGestureControl.class, type = EventDelegate.DelegateType.eventController)
  @InjectView(R.id.biz_sign_view)
  public SignatureView signature;

  /**
   * Confirm button; signClear disables it, and it stays disabled until onSigned enables it again.
   */
  @EventDelegate(delegateClass = View.OnClickListener.class, isNeedFormBean = false, toEventController = AgreeSignEventControl.class, type = EventDelegate.DelegateType.eventController)
  @InjectView(R.id.biz_sign_sure_btn)
  public Button agreeBtn;

  @EventDelegate(delegateClass = View.OnClickListener.class, isNeedFormBean = false, toEventController = BackPreviousPageEventControl.class, type = EventDelegate.DelegateType.eventController)
  @InjectView(R.id.biz_sign_back_img)
  public ImageView backImg;
  
  /**
   * Hint text over the pad; signClear makes it visible again, and its touches go to the agree-sign
   * controller.
   */
  @EventDelegate(delegateClass = View.OnTouchListener.class, isNeedFormBean = false, toEventController = AgreeSignEventControl.class, type = EventDelegate.DelegateType.eventController)
  @InjectView(R.id.biz_sign_hint_text)
  public TextView signPromptLay;

  protected void fillViewWithContent() {
  }

  @Override
  protected void doCreate(Bundle savedInstanceState) {
    super.doCreate(savedInstanceState);

    final ViewTreeObserver viewTreeObserver = signature.getViewTreeObserver();

    // Runs before each draw of the signature view, so its bitmap is ensured once the view is laid
    // out; returning true lets each draw go ahead.
    viewTreeObserver.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
      @Override
      public boolean onPreDraw() {

        signature.ensureSignatureBitmap();

        return true;
      }
    });

  }

  /**
   * Requests landscape only when it is not already the requested orientation, so each resume does
   * not repeat the request.
   */
  @Override
  protected void onResumeProcess() {
    // 设置为横屏
    if (this.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
      this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();

  }

  /**
   * Disables confirm, wipes the drawing, makes sure a bitmap is present again and shows the hint.
   * The clear button is left as it was.
   */
  public void signClear() {
    agreeBtn.setEnabled(false);
    signature.clear();
    signature.ensureSignatureBitmap();
    signPromptLay.setVisibility(View.VISIBLE); 
  }

  /**
   * The back key returns true without calling super, so it is consumed and does not leave this
   * screen; all other keys keep the default handling.
   */
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {

    boolean result = true;

    switch (keyCode) {
    case KeyEvent.KEYCODE_BACK:
      break;

    default:
      result = super.onKeyDown(keyCode, event);
    }

    return result;
  }

  /**
   * Called once a signature exists, so both clearing and confirming become possible.
   */
  public void onSigned() {

    clearBtn.setEnabled(true);
    agreeBtn.setEnabled(true);
  }

  /**
   * Performs the same reset as signClear.
   */
  public void onClear() {
    signClear();
  }
}
