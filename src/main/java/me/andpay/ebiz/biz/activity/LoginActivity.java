/*
 * Login screen: restarts the RPC transport, prefills the last saved user name split into segments,
 * shows any error message passed in the intent, and submits the login form asynchronously. Field
 * annotations send phone-field text and touch events to PhoneSegmentEventControl, and password
 * text, key and button clicks to LoginEventControl with the form bean. submitLogin flags the
 * password as already encrypted when it equals the stored one, shows a non-cancelable progress
 * dialog and hands the response to LoginCallbackImpl, constructed with this activity. Back goes to
 * the background instead of closing.
 */
package me.andpay.ebiz.biz.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.google.inject.Inject;

import me.andpay.ebiz.R;
import me.andpay.ebiz.biz.callback.impl.LoginCallbackImpl;
import me.andpay.ebiz.biz.event.LoginEventControl;
import me.andpay.ebiz.biz.event.PhoneSegmentEventControl;
import me.andpay.ebiz.biz.form.LoginUserForm;
import me.andpay.ebiz.biz.util.EditTextUtil;
import me.andpay.ebiz.biz.util.SegmentUtil;
import me.andpay.ebiz.cmview.CommonDialog;
import me.andpay.ebiz.cmview.OperationDialog;
import me.andpay.ebiz.cmview.PromptDialog;
import me.andpay.ebiz.cmview.getter.CleanableEditTextValueGetter;
import me.andpay.ebiz.common.activity.EbizBaseActivity;
import me.andpay.ebiz.common.update.EBIZUpdateMananger;
import me.andpay.mobile.baseui.TiCleanableEditText;
import me.andpay.ti.util.StringUtil;
import me.andpay.timobileframework.lnk.TiRpcClient;
import me.andpay.timobileframework.mvc.EventRequest;
import me.andpay.timobileframework.mvc.anno.EventDelegate;
import me.andpay.timobileframework.mvc.anno.EventDelegateArray;
import me.andpay.timobileframework.mvc.form.FormBean;
import me.andpay.timobileframework.mvc.form.ValueContainer;
import me.andpay.timobileframework.mvc.form.android.WidgetValueGetterContainer;
import me.andpay.timobileframework.mvc.form.annotation.FormBind;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@FormBind(formBean = LoginUserForm.class)
@ContentView(R.layout.biz_login_layout)
public class LoginActivity extends EbizBaseActivity implements ValueContainer {

  @InjectView(R.id.lam_login_content_lay)
  public RelativeLayout loginContent;

  @EventDelegateArray({
                       
      // Phone input changes and touches go to PhoneSegmentEventControl without the form bean.
      @EventDelegate(delegate = "addTextChangedListener", delegateClass = TextWatcher.class, isNeedFormBean = false, toEventController = PhoneSegmentEventControl.class, type = EventDelegate.DelegateType.eventController),
      @EventDelegate(delegateClass = View.OnTouchListener.class, isNeedFormBean = false, toEventController = PhoneSegmentEventControl.class, type = EventDelegate.DelegateType.eventController) })
  @InjectView(R.id.lam_login_phone_edit)
  public TiCleanableEditText userNameText;

  @EventDelegateArray({
                       
      // Password changes and key presses reach LoginEventControl with the bound LoginUserForm, so
      // it can react to the current input.
      @EventDelegate(delegate = "addTextChangedListener", delegateClass = TextWatcher.class, isNeedFormBean = true, toEventController = LoginEventControl.class, type = EventDelegate.DelegateType.eventController),
      @EventDelegate(delegateClass = View.OnKeyListener.class, isNeedFormBean = true, toEventController = LoginEventControl.class, type = EventDelegate.DelegateType.eventController) })
  @InjectView(R.id.lam_login_password_edit)
  public TiCleanableEditText passwordText;

  /**
   * The login button also gets the form bean; submitLogin takes one as its argument.
   */
  @EventDelegate(delegateClass = View.OnClickListener.class, isNeedFormBean = true, toEventController = LoginEventControl.class, type = EventDelegate.DelegateType.eventController)
  @InjectView(R.id.lam_login_next_step_btn)
  public Button loginBtn;

  @Inject
  public EBIZUpdateMananger ebizUpdateMananger;

  @Inject
  private TiRpcClient tiRpcClient;
  
  
  public CommonDialog loginDialog;

  @Override
  public void doCreate(Bundle savedInstanceState) {
    super.doCreate(savedInstanceState);

    // The RPC transport is restarted every time this screen is created.
    tiRpcClient.restartTransport();

    // Registers a getter so form binding can read values from TiCleanableEditText fields.
    WidgetValueGetterContainer.registeGetter(new CleanableEditTextValueGetter());

    // When a saved user name exists, the phone field is filled in segmented form with its clear
    // icon hidden.
    String hisUser = (String) this.getAppConfig().getAttribute(
        "login_user_name");
    if (StringUtil.isNotBlank(hisUser)) {
      EditTextUtil.setEditText(userNameText, fillBlanks(hisUser));
      userNameText.setClearDrawableVisible(false);
    }

    // An error message passed by the caller is shown once in a prompt dialog.
    String errorMsg = getIntent().getStringExtra("errorMsg");
    if (StringUtil.isNotBlank(errorMsg)) {
      PromptDialog dialog = new PromptDialog(this, "提示", errorMsg);
      dialog.show();
    }

  }


  /**
   * Splits the number at positions 3 and 7 via SegmentUtil.
   */
  private String fillBlanks(String phoneNo) {
    return SegmentUtil.segmentString(phoneNo, new int[] { 3, 7 });
  }

  @Override
  protected void onResumeProcess() {
    super.onResumeProcess();
    // Empty phone field gets focus first; otherwise the password field does.
    if (StringUtil.isBlank(userNameText.getText().toString())) {
      userNameText.requestFocus();
    } else {
      passwordText.requestFocus();
    }
  }
  
  /**
   * Confirm dismisses the dialog, finishes the passed activity and then ends the whole process
   * with System.exit(0); cancel only dismisses.
   */
  public void showBackDialog(final Activity activity) {
    final Activity inActivity = activity;
    final OperationDialog dialog = new OperationDialog(activity,
        getResources().getString(R.string.com_show_str), getResources()
            .getString(R.string.com_sure_logout__apos_str), true);
    dialog.setSureButtonOnclickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dialog.dismiss();
        inActivity.finish();
        System.exit(0);
      }
    });

    dialog.setCancelButtonOnclickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dialog.dismiss();
      }
    });
    dialog.show();
  }

  public void submitLogin(FormBean formBean) {
    LoginUserForm userForm = (LoginUserForm) formBean.getData();
    String hisPassword = (String) this.getAppConfig().getAttribute(
        "login_user_password");
    // 输入的是已保存的密码时直接使用已加密的密码
    if(hisPassword != null && hisPassword.equals(userForm.getPassword())) {
      userForm.setEncryptedPwd(true);
    }
    
    EventRequest eventRequest = generateSubmitRequest(this);
    // The request target comes from the form bean itself rather than an explicit path.
    eventRequest.open(formBean, EventRequest.Pattern.async);
    
    loginDialog = new CommonDialog(this,
        getResources().getString(R.string.lam_logining_dialog_str));
    // Cannot be dismissed by the user; nothing in this class closes it, and the field is public.
    loginDialog.setCancelable(false);
    loginDialog.show();
    
    eventRequest.callBack(new LoginCallbackImpl(this));
    eventRequest.submit();
  }



  @Override
  protected void onPause() {
    super.onPause();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Back is consumed after backgroudRunning, so the default back handling never finishes this
    // activity.
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      backgroudRunning();
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }


}
