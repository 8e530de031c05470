/*
 * Captures an ID-card photo and processes it through two async framework requests.
 * uploadIDCardImage uploads a photo file with ScanFileUploadImpl as its callback, and regionIDCard
 * sends an attachment item for recognition with ScanIDCardCallbackImpl as its callback.
 * ScanManager owns the camera, the light and the current photo path. The path and item fields keep
 * the last inputs so that the retry and broadcast steps can reuse them. The back key and
 * cancelScan only close the screen when the manager's canBack flag allows it.
 */
package me.andpay.ebiz.biz.scan;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import me.andpay.ac.term.api.info.idcard.IdCardScanResponse;
import me.andpay.ac.term.api.open.MicroAttachmentItem;
import me.andpay.ebiz.R;
import me.andpay.ebiz.biz.callback.impl.ScanFileUploadImpl;
import me.andpay.ebiz.biz.callback.impl.ScanIDCardCallbackImpl;
import me.andpay.ebiz.biz.event.ScanIDCardEventControl;
import me.andpay.ebiz.biz.form.UploadFileForm;
import me.andpay.ebiz.biz.scan.callbackimpl.ScanIDCardCallBackImpl;
import me.andpay.ebiz.common.activity.EbizBaseActivity;
import me.andpay.mobile.ocr.ScanManager;
import me.andpay.mobile.ocr.utils.ScanContants;
import me.andpay.mobile.ocr.utils.ScanTypesConstants;
import me.andpay.mobile.ocr.view.Preview;
import me.andpay.timobileframework.mvc.EventRequest;
import me.andpay.timobileframework.mvc.anno.EventDelegate;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.scan_id_card_layout)
public class ScanIDCardActivity extends EbizBaseActivity  {	

	private String TAG = getClass().getSimpleName();
	
	@InjectView(R.id.biz_scan_id_card_preview)
	public Preview mPreview;
	
	@InjectView(R.id.biz_scan_id_card_title)
	public TextView tipsTitle;
	
	@InjectView(R.id.biz_scan_id_card_light)
	public CheckBox openLight;
	
	/** 扫描引擎创建对象 **/
	private ScanManager manager;
	
	@EventDelegate(delegateClass = View.OnClickListener.class, type = EventDelegate.DelegateType.eventController, toEventController = ScanIDCardEventControl.class, isNeedFormBean = false)
	@InjectView(R.id.biz_scan_id_card_back)
	public ImageView cancelButton;
	
	@EventDelegate(delegateClass = View.OnClickListener.class, type = EventDelegate.DelegateType.eventController, toEventController = ScanIDCardEventControl.class, isNeedFormBean = false)
	@InjectView(R.id.biz_scan_id_card_next)
	public Button btnNext;
	
	/**
	 * Last uploaded photo path; the upload retry re-sends it, and sendBroadcast requires it to be
	 * non-null.
	 */
	private String path;
	
	/**
	 * Item from the last regionIDCard call, forwarded to ShowIDCardActivity and in the broadcast;
	 * it stays null until that call has happened.
	 */
	private MicroAttachmentItem item;
	
	@Override
	protected void doCreate(Bundle savedInstanceState) {
		super.doCreate(savedInstanceState);
		// The listener is attached before manager exists and only dereferences it when the box is
		// toggled, so a toggle must not arrive before the assignment below.
		openLight.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
				if(b){
					manager.openLight();
				}else{
					manager.closeLight();
				}
			}
		});
		// 开启引擎
		manager = new ScanManager(ScanIDCardActivity.this, ScanTypesConstants.ID_CARD, mPreview,new ScanIDCardCallBackImpl(this));
	}
	
	public void clickBtn() {
		// The next button stays disabled while a scan runs; only the retake branch of
		// showResultDialog re-enables it.
		btnNext.setClickable(false);
		// 显示外层的圆角框框，并且开启扫描
		mPreview.showBorder(null, true);
		manager.startScan();
		
	}

  
  @Override
  protected void onResumeProcess() {
  	super.onResumeProcess();
  	// Resuming opens the camera but does not start scanning, which waits for clickBtn; canBack is
  	// set true here so that the back key and cancelScan can close the screen.
  	manager.setCanBack(true);
  	manager.openCamera();
  }
	

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 释放引擎
		manager.releseEngine();
	}

	@Override
	protected void onPause() {
		super.onPause();
		manager.releseCamera();
	}
	
	public void showResultDialog(String title,String negativetitle,String posititle){
		AlertDialog.Builder dialog = new AlertDialog.Builder(this); 
		dialog.setMessage(title); 
		//添加按键进行确认 
		dialog.setPositiveButton(posititle, new DialogInterface.OnClickListener() { 
			@Override 
			public void onClick(DialogInterface dialog, int which) {
				// Uses the photo even though recognition failed: the broadcast goes out before
				// finish so that listeners for this action receive the path and item.
				sendBroadcast();
				finish();
				dialog.cancel(); 
			} 
		}); 
		dialog.setNegativeButton(negativetitle,new DialogInterface.OnClickListener() { 
			@Override 
			public void onClick(DialogInterface dialog, int which) { 
				btnNext.setClickable(true);
				// Retake: the next button is enabled again and the scanner is reset so that
				// clickBtn can start a new scan.
				manager.initScan();
				dialog.cancel(); 
			} 
		});
		dialog.setCancelable(false);
		dialog.create(); 
		dialog.show(); 
	}
	
	public void showErrorNetDialog(String title,String negativetitle,String posititle){
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setMessage(title); 
		//添加按键进行确认 
		dialog.setPositiveButton(posititle, new DialogInterface.OnClickListener() { 
			@Override 
			public void onClick(DialogInterface dialog, int which) {
				finish();
				dialog.cancel(); 
			} 
		}); 
		dialog.setNegativeButton(negativetitle,new DialogInterface.OnClickListener() { 
			@Override 
			public void onClick(DialogInterface dialog, int which) { 
				// Retry re-sends the path saved by the previous uploadIDCardImage call.
				uploadIDCardImage(ScanIDCardActivity.this.path);
				dialog.cancel(); 
			} 
		});
		dialog.setCancelable(false);
		dialog.create(); 
		dialog.show(); 
	}
	
	
	public void uploadIDCardImage(String path){
		// The path is kept in the manager, whose getPhotoPath feeds regionSuccess and
		// sendBroadcast, and in the field used for retry.
		manager.setPhotoPath(path);
		this.path = path;
		EventRequest request = generateSubmitRequest(ScanIDCardActivity.this);
		request.open("/biz/uploadFile.action", "uploadFile", EventRequest.Pattern.async);
		request.callBack(new ScanFileUploadImpl(ScanIDCardActivity.this));
		Map<String, Object> submitData = new HashMap<String, Object>();
		UploadFileForm uploadFileForm = new UploadFileForm();
		submitData.put("UploadFileForm", uploadFileForm);
		uploadFileForm.setFileUri(path);
		// Every upload from this screen carries attachment type code 01.
		uploadFileForm.setMicroAttachmentType("01");
		request.submit(submitData);
	}
	
	public void regionIDCard(MicroAttachmentItem item){
		EventRequest request = generateSubmitRequest(ScanIDCardActivity.this);
		request.open("/biz/ScanIDCardAction.action", "sendIdCard", EventRequest.Pattern.async);
		request.callBack(new ScanIDCardCallbackImpl(ScanIDCardActivity.this));
		Map<String, Object> submitData = new HashMap<String, Object>();
		this.item = item;
		submitData.put("arg", item);
		request.submit(submitData);
	}
	
	public void regionSuccess(IdCardScanResponse response){
		// Passes the name, ID number, photo path and item under ScanContants keys, which the
		// display screen reads back, then finishes; the display screen's back key starts a fresh
		// scanner.
		manager.successScan();
		Intent intent = new Intent(ScanIDCardActivity.this,ShowIDCardActivity.class);
		intent.putExtra(ScanContants.ID_CARD_NAME,response.getPersonName());
		intent.putExtra(ScanContants.ID_CARD_NUM,response.getIdNumber());
		intent.putExtra(ScanContants.ID_CARD_PATH, manager.getPhotoPath());
		intent.putExtra(ScanContants.BROCAST_ITEM, item);
		startActivity(intent);
		finish();
	}
	
	public void regionField(String errorMsg){
		manager.successScan();
		String title = "识别失败，后续仍可人工输入信息，您确认照片清晰？";
		String negativetitle = "重新拍照";
		String posititle= "使用照片";
		showResultDialog(title, negativetitle, posititle);
	}
	
	public void upLoadField(String errorMsg){
		manager.successScan();
		String title = "上传失败，请检查网络";
		String negativetitle = "重新上传";
		String posititle= "取消上传";
		showErrorNetDialog(title, negativetitle, posititle);
	}
	
	public void sendBroadcast(){
		// Nothing is sent unless both an upload and a regionIDCard call have happened; the path
		// extra is read from the manager, not from the field.
		if(item!=null&&path!=null){
			Intent intent = new Intent();
			intent.putExtra(ScanContants.BROCAST_PATH, manager.getPhotoPath());
			intent.putExtra(ScanContants.BROCAST_ITEM, item);
			intent.setAction("andpay.CredentialsPhotoActivity");
			LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back only closes the screen when the manager allows it; every key is consumed either
		// way, so back does nothing while canBack is false.
		if (keyCode == KeyEvent.KEYCODE_BACK && manager.isCanBack()) {
			finish();
		}
		return true;
	};
	
	public void cancelScan(){
		if(manager.isCanBack()){
			finish();
		}
	}
}
