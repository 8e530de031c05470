/*
 * Hosts a live bank-card scan. On create it builds a ScanManager bound to the preview view and a
 * scan callback. Each resume opens the camera and starts scanning, each pause releases the camera,
 * and destroy releases the engine. The torch checkbox switches the light through the same manager,
 * and the back key closes the screen.
 */
package me.andpay.ebiz.biz.scan;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import me.andpay.ebiz.R;
import me.andpay.ebiz.biz.event.ScanBankCardEventControl;
import me.andpay.ebiz.biz.scan.callbackimpl.ScanBankCallBackImpl;
import me.andpay.ebiz.common.activity.EbizBaseActivity;
import me.andpay.mobile.ocr.ScanManager;
import me.andpay.mobile.ocr.utils.ScanTypesConstants;
import me.andpay.mobile.ocr.view.Preview;
import me.andpay.timobileframework.mvc.anno.EventDelegate;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.scan_bank_card_layout)
public class ScanBankCardActivity extends EbizBaseActivity {
	
	private String TAG = getClass().getSimpleName();
	
	@InjectView(R.id.preview)
	public Preview mPreview;
	
	@InjectView(R.id.tv_title)
	public TextView tv_title;
	
	@InjectView(R.id.cb_light)
	public CheckBox cb_light;
	
	@InjectView(R.id.iv_back)
	@EventDelegate(delegateClass = View.OnClickListener.class, type = EventDelegate.DelegateType.eventController, toEventController = ScanBankCardEventControl.class, isNeedFormBean = false)
	public ImageView iv_back;
	
	private ScanManager manager;

	@Override
	protected void doCreate(Bundle savedInstanceState) {
		super.doCreate(savedInstanceState);
		// 开启扫描引擎
		manager = new ScanManager(ScanBankCardActivity.this, ScanTypesConstants.BANK, mPreview, new ScanBankCallBackImpl(ScanBankCardActivity.this));
		// The listener dereferences manager, which is assigned on the line above, so a light
		// toggle only works after doCreate has run.
		cb_light.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
				if(b){
					manager.openLight();
				}else{
					manager.closeLight();
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 释放引擎
		manager.releseEngine();
	}

	@Override
	protected void onResumeProcess() {
		super.onResumeProcess();
		// The camera is reopened before scanning restarts because onPause releases it whenever the
		// screen leaves the foreground.
		manager.openCamera();
		manager.startScan();
	}

	@Override
	protected void onPause() {
		super.onPause();
		manager.releseCamera();
	}
	
	public void clickBtn(){
		finish();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		// Returns true for every key, not just back, so all key presses are consumed here.
		return true;
	};
	
	
}
