/*
 * Startup screen that shows a progress layout while it prepares the app and tries to log in by
 * itself. doCreate registers the network-change receiver, records device info, registers the mock
 * services and reports uncaught errors saved from the last run, then calls autoLogin. If stored
 * credentials are missing it starts the login flow; otherwise it submits an asynchronous login
 * event with AutoLoginCallbackImpl. toLogin and goHome post their work to the UI thread, so
 * callers on other threads can use them.
 */
package me.andpay.ebiz.biz.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.google.inject.Inject;

import me.andpay.ebiz.R;
import me.andpay.ebiz.biz.callback.AfterUpdateCallback;
import me.andpay.ebiz.biz.callback.impl.AutoLoginCallbackImpl;
import me.andpay.ebiz.biz.form.LoginUserForm;
import me.andpay.ebiz.biz.util.DeviceInfoUtil;
import me.andpay.ebiz.common.activity.EbizBaseActivity;
import me.andpay.ebiz.common.bug.AposReportPersistenceThrowService;
import me.andpay.ebiz.common.constant.EBIZContext;
import me.andpay.ebiz.common.receiver.AposNetworkChangeReceiver;
import me.andpay.ebiz.common.service.MockServiceManager;
import me.andpay.ebiz.common.update.EBIZUpdateMananger;
import me.andpay.ti.util.StringUtil;
import me.andpay.timobileframework.flow.activity.TiFlowActivity;
import me.andpay.timobileframework.flow.imp.TiFlowControlImpl;
import me.andpay.timobileframework.mvc.EventRequest;
import me.andpay.timobileframework.mvc.form.ValueContainer;

import roboguice.inject.ContentView;

@ContentView(R.layout.com_progressing)
public class StartAppActivity extends EbizBaseActivity implements ValueContainer, AfterUpdateCallback{

	@Inject
	public EBIZUpdateMananger ebizUpdateMananger;

    @Inject
    private AposNetworkChangeReceiver aposNetworkChangeReceiver;

    @Inject
    private EBIZContext aposContext;

    @Inject
    private AposReportPersistenceThrowService aposReportPersistenceThrowService;


	@Override
	public void doCreate(Bundle savedInstanceState){
		super.doCreate(savedInstanceState);

		// 注册网络变化监听器
		aposNetworkChangeReceiver.register(getApplicationContext());

		DeviceInfoUtil.setDeviceInfo(this);

		MockServiceManager.registerMockService();

		// 上报上次运行时记录下的未捕获错误
		aposReportPersistenceThrowService.report();

        autoLogin();
	}

    private void autoLogin(){
        // Both credentials come from the app config; the stored password is flagged as already
        // encrypted a few lines below.
        String userName = (String)aposContext.getAppConfig().getAttribute("login_user_name");
        String password = (String)aposContext.getAppConfig().getAttribute("login_user_password");
        // If either value is blank, no request is sent and the user goes straight to the login
        // flow.
        if (StringUtil.isBlank(userName) || StringUtil.isBlank(password)) {
            toLogin();

            return;
        }
        LoginUserForm userForm = new LoginUserForm();
        userForm.setUserName(userName);
        userForm.setPassword(password);
        userForm.setAutoFlag(true);
        userForm.setEncryptedPwd(true);
        // The async pattern lets doCreate return at once; the callback is given this activity so
        // it can route to toLogin or goHome.
        EventRequest eventRequest = generateSubmitRequest(this);
        eventRequest.open("/biz/login.action", "login", EventRequest.Pattern.async);
        eventRequest.getSubmitData().put("loginUserForm", userForm);
        eventRequest.callBack(new AutoLoginCallbackImpl(this));
        eventRequest.submit();
    }

    public void toLogin() {
        final TiFlowActivity activity = this;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Starts "lam_login_flow" and then finishes this screen, so back does not return
                // to the startup page.
                TiFlowControlImpl.instanceControl().startFlow((TiFlowActivity) activity, "lam_login_flow");
                //关闭自己
                ((TiFlowActivity) activity).finish();
            }
        });
    }

    public void goHome() {
        final TiFlowActivity activity = this;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Home is opened with the implicit action "biz.home.activity"; unlike toLogin,
                // this screen is not finished here.
                Intent intent = new Intent();
                intent.setAction("biz.home.activity");
                ((TiFlowActivity) activity).startActivity(intent);
            }
        });
    }

	@Override
	public void processAfterCancelUpdateOrNoUpdate(){
		// Once an update is cancelled or none is found, the flow moves on with "success".
		super.nextSetup("success");
	}

	protected void fillContentContainer(){

	}

	protected void fillViewWithContent(){

	}

    @Override
    protected void onResumeProcess() {
        super.onResumeProcess();
    }

	@Override
	public void onPause(){
		super.onPause();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		// The back key is consumed so startup cannot be left part-way; every other key gets the
		// default handling.
		switch(keyCode){
			//捕获返回键事件
			case KeyEvent.KEYCODE_BACK:{
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}



}
