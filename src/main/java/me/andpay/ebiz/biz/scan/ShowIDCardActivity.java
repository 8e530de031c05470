/*
 * Shows the recognised name, ID number and card photo passed in by ScanIDCardActivity, and copies
 * the name and number into the shared ExpandBusinessContext flow data. closeFlow broadcasts the
 * photo path and attachment item on the same local action that ScanIDCardActivity uses, then
 * closes the screen. The back key restarts the scanner instead.
 */
package me.andpay.ebiz.biz.scan;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import me.andpay.ac.term.api.open.MicroAttachmentItem;
import me.andpay.ebiz.R;
import me.andpay.ebiz.biz.event.ShowIDCardEventControl;
import me.andpay.ebiz.biz.flow.model.ExpandBusinessContext;
import me.andpay.ebiz.common.activity.EbizBaseActivity;
import me.andpay.mobile.ocr.utils.Byte_File_Object;
import me.andpay.mobile.ocr.utils.ScanContants;
import me.andpay.timobileframework.flow.imp.TiFlowControlImpl;
import me.andpay.timobileframework.mvc.anno.EventDelegate;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.scan_show_id_card)
public class ShowIDCardActivity extends EbizBaseActivity {

	@InjectView(R.id.biz_scan_show_id_card_name)
	public TextView showPersonName;
	
	@InjectView(R.id.biz_scan_show_id_card_number)
	public TextView showIDCardnumber;
	
	@InjectView(R.id.biz_scan_show_id_card_img)
	public ImageView personcardimg;
	
	@InjectView(R.id.biz_scan_show_id_card_back_img)
	@EventDelegate(delegateClass = View.OnClickListener.class, type = EventDelegate.DelegateType.eventController, toEventController = ShowIDCardEventControl.class, isNeedFormBean = false)
	public ImageView backButton;
	
	@InjectView(R.id.biz_idcard_scan_btn)
	@EventDelegate(delegateClass = View.OnClickListener.class, type = EventDelegate.DelegateType.eventController, toEventController = ShowIDCardEventControl.class, isNeedFormBean = false)
	public Button buttonNext;
	
	/** 姓名 **/
	private String name;
	
	/** 身份证号 **/
	private String cardnum;
	
	/** 照片路径 **/
	private String path;
	
	/**
	 * Received as a serializable extra and sent back unchanged in the closeFlow broadcast.
	 */
	private MicroAttachmentItem item;
	
	@TargetApi(16)
	@Override
	protected void doCreate(Bundle savedInstanceState) {
		super.doCreate(savedInstanceState);
		cardnum = getIntent().getStringExtra(ScanContants.ID_CARD_NUM);
		name = getIntent().getStringExtra(ScanContants.ID_CARD_NAME);
		path = getIntent().getStringExtra(ScanContants.ID_CARD_PATH);
		// The extras use the keys that ScanIDCardActivity.regionSuccess writes; a missing string
		// extra leaves its field null.
		item = (MicroAttachmentItem) getIntent().getSerializableExtra(ScanContants.BROCAST_ITEM);
		showPersonName.setText(name);
		showIDCardnumber.setText(cardnum);
		Bitmap bitmap = Byte_File_Object.getBitmap(path);
		Drawable d = new BitmapDrawable(bitmap);
		// setBackground needs API 16, which the TargetApi annotation on this method declares.
		personcardimg.setBackground(d);
	}
	
	@Override
	protected void onResumeProcess() {
		super.onResumeProcess();
		// Runs on every resume, so the flow data is rewritten with the shown name and number each
		// time the screen returns to the front.
		ExpandBusinessContext expandBusinessContext = TiFlowControlImpl.instanceControl().getFlowContextData(ExpandBusinessContext.class);
		expandBusinessContext.setPersonName(name);
		expandBusinessContext.setCertNo(cardnum);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	
	public void closeFlow(){
		Intent intent = new Intent();
		// This path is the one received from the intent, i.e. the manager's photo path at
		// recognition time.
		intent.putExtra(ScanContants.BROCAST_PATH,path);
		intent.putExtra(ScanContants.BROCAST_ITEM, item);
		intent.setAction("andpay.CredentialsPhotoActivity");
		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
		finish();
	}

	public void backScan(){
		// Back starts a new ID-card scan and closes this screen; the name and number already
		// written to the flow context are left in place.
		Intent intent = new Intent(ShowIDCardActivity.this,ScanIDCardActivity.class);
		startActivity(intent);
		finish();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			backScan();
		}
		// Every key is consumed; only back has an effect.
		return true;
	};
	

}
