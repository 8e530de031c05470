/*
 * Shows a scanned bank card number and photo so the user can confirm them before the number
 * becomes the settlement account in the shared ExpandBusinessContext flow data. backResult either
 * stores the number at once or first asks the server to parse it, with ParseScanCardCallbackImpl
 * receiving the reply. The back key instead reopens ScanBankCardActivity and closes this screen.
 */
package me.andpay.ebiz.biz.scan;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.inject.Inject;

import java.util.HashMap;
import java.util.Map;

import me.andpay.ebiz.R;
import me.andpay.ebiz.biz.callback.impl.ParseScanCardCallbackImpl;
import me.andpay.ebiz.biz.event.ShowBankCardEventControl;
import me.andpay.ebiz.biz.flow.model.ExpandBusinessContext;
import me.andpay.ebiz.biz.util.ProcessDialogUtil;
import me.andpay.ebiz.common.activity.EbizBaseActivity;
import me.andpay.mobile.ocr.utils.Byte_File_Object;
import me.andpay.mobile.ocr.utils.ScanContants;
import me.andpay.timobileframework.flow.imp.TiFlowControlImpl;
import me.andpay.timobileframework.mvc.AndroidEventRequest;
import me.andpay.timobileframework.mvc.EventRequest;
import me.andpay.timobileframework.mvc.action.DispatchCenter;
import me.andpay.timobileframework.mvc.anno.EventDelegate;
import me.andpay.timobileframework.mvc.support.TiApplication;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.scan_show_bank_card)
public class ShowBankCardActivity extends EbizBaseActivity {
	
	@InjectView(R.id.biz_scan_bank_card_num_img)
	public TextView showBankName;
	
	@InjectView(R.id.biz_scan_bank_card_img)
	public ImageView bankcardimg;
	
	@InjectView(R.id.biz_bank_scan_btn)
	@EventDelegate(delegateClass = View.OnClickListener.class, type = EventDelegate.DelegateType.eventController, toEventController = ShowBankCardEventControl.class, isNeedFormBean = false)
	public Button sureButton;
	
	@InjectView(R.id.biz_scan_bank_card_back_img)
	@EventDelegate(delegateClass = View.OnClickListener.class, type = EventDelegate.DelegateType.eventController, toEventController = ShowBankCardEventControl.class, isNeedFormBean = false)
	public ImageView backButton;
	
	private String cardNum;
	
	private String path;
	
	@Inject
	private DispatchCenter center;
	
	@Inject
	private TiApplication tiApplication;
	
	/**
	 * TargetApi(16) covers View.setBackground, which exists only from API level 16; the number and
	 * photo path come from intent extras under ScanContants keys.
	 */
	@TargetApi(16)
	@Override
	protected void doCreate(Bundle savedInstanceState) {
		super.doCreate(savedInstanceState);
		cardNum = getIntent().getStringExtra(ScanContants.BANK_CARD_NUM);
		path = getIntent().getStringExtra(ScanContants.BANK_CARD_PATH);
		showBankName.setText(cardNum);
		// The photo file is decoded into a bitmap and shown as the image view's background.
		Bitmap bitmap = Byte_File_Object.getBitmap(path);
		Drawable d = new BitmapDrawable(bitmap);
		bankcardimg.setBackground(d);
	}

	@Override
	protected void onResumeProcess() {
		super.onResumeProcess();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	public void backResult(){
		ExpandBusinessContext expandBusinessContext = TiFlowControlImpl.instanceControl().getFlowContextData(ExpandBusinessContext.class);
		// When the settle-account corp flag is set, the card number is accepted without a server
		// check.
		if(expandBusinessContext.isSettleAccountCorpFlag()){
			successBack();
		}else{
			EventRequest request = new AndroidEventRequest(center,tiApplication.getContextProvider());
			request.open("/biz/cardInfo.action", "parseCardInfo", EventRequest.Pattern.async);
			request.callBack(new ParseScanCardCallbackImpl(this));
			Map<String, Object> submitData = new HashMap<String, Object>();
			// Spaces are stripped only for the request, e.g. "1234 5678" is sent as "12345678".
			submitData.put("cardNo",cardNum.replace(" ", ""));
			request.submit(submitData);
			// The progress dialog is shown after submit; the request is async, so this method
			// returns at once and the reply goes to the callback.
			ProcessDialogUtil.showDialog(this, "卡号校验中...");
		}
	}
	
	
	public void successBack(){
		ExpandBusinessContext expandBusinessContext = TiFlowControlImpl.instanceControl().getFlowContextData(ExpandBusinessContext.class);
		// Stores cardNum exactly as displayed, spaces included, unlike the stripped value sent for
		// parsing.
		expandBusinessContext.setSettleAccountNo(cardNum);
		finish();
	}
	
	public void backScanBank(){
		// A fresh scanner is started and this screen finished, so back leads to a new scan.
		Intent intent = new Intent(ShowBankCardActivity.this,ScanBankCardActivity.class);
		startActivity(intent);
		finish();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			backScanBank();
		}
		return true;
	};


}
