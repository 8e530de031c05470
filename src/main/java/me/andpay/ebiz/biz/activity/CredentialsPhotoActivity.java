/*
 * Shows a two-column grid of credential photo slots taken from the flow's ExpandBusinessContext
 * and lets the user fill each slot by camera, gallery pick or a separate ID-card scan screen, then
 * uploads the chosen file asynchronously. init builds the slot list, which also replaces the
 * context's photo map, so the adapter and the context share the same model objects; it then
 * registers a local broadcast receiver that fills slot "01" from the scan result. Camera and
 * gallery requests encode source and slot in one request code (source * 100 + numeric photo type),
 * which onActivityResult decodes back to the model. Each upload first sets the slot to progress;
 * uploadSuccess, uploadFaild and onUploadSelfOpenPictureFailed set the final status and refresh
 * the grid. The receiver registered in init is unregistered in onDestroy.
 */
package me.andpay.ebiz.biz.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.google.inject.Inject;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import me.andpay.ac.term.api.open.MicroAttachmentItem;
import me.andpay.ebiz.R;
import me.andpay.ebiz.biz.callback.impl.FileUploadCallbackImpl;
import me.andpay.ebiz.biz.constant.ApplyDetailMicroAttachmentTypes;
import me.andpay.ebiz.biz.event.BackPreviousFlowStepEventControl;
import me.andpay.ebiz.biz.event.CredentialsPhotoEventControl;
import me.andpay.ebiz.biz.flow.model.ExpandBusinessContext;
import me.andpay.ebiz.biz.form.UploadFileForm;
import me.andpay.ebiz.biz.model.CredentialPhotoAdapter;
import me.andpay.ebiz.biz.model.CredentialPhotoModel;
import me.andpay.ebiz.biz.scan.ScanIDCardActivity;
import me.andpay.ebiz.biz.util.DensityUtil;
import me.andpay.ebiz.cmview.PromptDialog;
import me.andpay.ebiz.common.activity.EbizBaseActivity;
import me.andpay.ebiz.common.bug.ThrowableReporter;
import me.andpay.ebiz.common.contextdata.DeviceInfo;
import me.andpay.ebiz.common.util.ItemConvertUtil;
import me.andpay.mobile.ocr.utils.ScanContants;
import me.andpay.ti.util.StringUtil;
import me.andpay.timobileframework.flow.imp.TiFlowControlImpl;
import me.andpay.timobileframework.lnk.TiRpcClient;
import me.andpay.timobileframework.mvc.AndroidEventRequest;
import me.andpay.timobileframework.mvc.EventRequest;
import me.andpay.timobileframework.mvc.action.DispatchCenter;
import me.andpay.timobileframework.mvc.anno.EventDelegate;
import me.andpay.timobileframework.mvc.support.TiApplication;
import me.andpay.timobileframework.util.FileUtil;
import me.andpay.timobileframework.util.ObjectMapConvertor;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

/*******************************************************************************
 * continent user credentials photo activity
 *******************************************************************************/
@ContentView(R.layout.biz_credentials_photo_layout)
public class CredentialsPhotoActivity extends EbizBaseActivity
{
	 
	/**
	 * Number of grid columns; also the divisor in the column width formula in init.
	 */
	private static final int COLUMN_NUM = 2;
	
	private static final int V_SPACING_DP = 14;
	
	private static final int H_SPACING_DP = 14;
	
	/**
	 * Pixel width of one grid column, computed in init from the display width minus the gaps
	 * between columns.
	 */
	private int columnWidth;
	
	/**
	 * Request source codes are multiplied by 100 and the photo type is added, so a camera request
	 * for type "09" uses code 109.
	 */
	private static final int PHOTO_FROM_CAMERA = 1;
	
	private static final int PHOTO_FROM_ALBUM = 2;

    @InjectView(R.id.biz_self_expand_notice_text)
    private TextView selfNoticeText;

    @InjectView(R.id.biz_self_expand_split_text1)
    private TextView selfNoticeSplit;
    
    @InjectView(R.id.com_credentials_photo_grid)
	@EventDelegate(delegateClass = AdapterView.OnItemClickListener.class, toEventController = CredentialsPhotoEventControl.class)
	private GridView photoGridView;
	
	private CredentialPhotoAdapter photoViewAdapter;
	
	@InjectView(R.id.biz_credential_photos_next_step_btn)
	@EventDelegate(delegateClass = View.OnClickListener.class, type = EventDelegate.DelegateType.eventController, 
			isNeedFormBean = false, toEventController = CredentialsPhotoEventControl.class)
	public Button nextStepButton;
	
    @InjectView(R.id.biz_credentials_photo_back_img)
    @EventDelegate(delegateClass = View.OnClickListener.class, type = EventDelegate.DelegateType.eventController, 
    		isNeedFormBean = false, toEventController = BackPreviousFlowStepEventControl.class)
    public ImageView backImageView;
    
    /**
     * Survives recreation only as a file path string; onRestoreInstanceState rebuilds it with
     * Uri.fromFile.
     */
    public Uri selectPhotoUri;
    
    /**
     * At most one prompt is held; closeDialog dismisses the previous one before a new one is
     * shown.
     */
    private PromptDialog promptDialog;

    @Inject
    private DispatchCenter center;
    
    @Inject
	private ThrowableReporter throwableReporter;
    
    @Inject
    private TiRpcClient tiRpcClient;
    
    @Inject
    private TiApplication tiApplication;
    

    /**
     * Kept so onDestroy can unregister the same receiver instance that init registered.
     */
    private ReceiveBroadCast receiveBroadCast;
    

	@Override
	public void doCreate(Bundle savedInstanceState)
	{
		super.doCreate(savedInstanceState);
		init();
	}
	
	public void init(){
		
		ExpandBusinessContext expandBusinessContext = TiFlowControlImpl.instanceControl().
				getFlowContextData(ExpandBusinessContext.class);
		
		int horizontalSpace = DensityUtil.dip2px(this, H_SPACING_DP);
		int verticalSpace = DensityUtil.dip2px(this, V_SPACING_DP);
		
		photoGridView.setHorizontalSpacing(horizontalSpace);
		photoGridView.setVerticalSpacing(verticalSpace);
		// Two columns share the width left after one horizontal gap; for example a 1080 px display
		// with a 42 px gap gives (1080 - 42) / 2 = 519 px per column.
		columnWidth = (DensityUtil.getDisplayWidth(this) - horizontalSpace * (COLUMN_NUM - 1)) / COLUMN_NUM; 
		photoGridView.setColumnWidth(columnWidth);
		
		// getCredentialPhotoModelList also stores the filtered map back into the context, so later
		// writes through the context map show up in this adapter.
		photoViewAdapter = new CredentialPhotoAdapter(CredentialsPhotoActivity.this, 
				getCredentialPhotoModelList(expandBusinessContext.getCredentialPhotoMap(), expandBusinessContext));
		photoViewAdapter.notifyDataSetChanged();
		
		photoGridView.setAdapter(photoViewAdapter);
		
		if(expandBusinessContext != null){
			  statusView();
		}
		/**
		 * 动态注册广播
		 */
		receiveBroadCast = new ReceiveBroadCast();
		IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("andpay.CredentialsPhotoActivity");

        // A LocalBroadcastManager receiver only gets in-process broadcasts with the action
        // "andpay.CredentialsPhotoActivity", which carry the ID-card scan result.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiveBroadCast, intentFilter);
	}
	
	
	/**
	 * 广播接收器
	 */
	public class ReceiveBroadCast extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			
			String path=intent.getStringExtra(ScanContants.BROCAST_PATH);
			
			MicroAttachmentItem item=(MicroAttachmentItem) intent.getSerializableExtra(ScanContants.BROCAST_ITEM);
			
			ExpandBusinessContext expandBusinessContext = TiFlowControlImpl.instanceControl().
					getFlowContextData(ExpandBusinessContext.class);
			
			// The model fetched from the context map is the same object the adapter lists, so
			// updating it and calling notifyDataSetChanged redraws that cell.
			CredentialPhotoModel credentialPhotoModel= expandBusinessContext.getCredentialPhotoMap().get("01");
			credentialPhotoModel.setUploadFilePath(path);
			credentialPhotoModel.setMicroAttachmentItem(item);
			credentialPhotoModel.setStatus(CredentialPhotoModel.PhotoStatus.success);
			photoViewAdapter.notifyDataSetChanged();
		}

	}
	
	
	/**
	 * In modify or invitation mode, slots with no file get patch status if their attachment type
	 * is in the error map, otherwise pass, and take a download URL from any matching previously
	 * submitted attachment. Slots that already have a file replay their current status through the
	 * upload status methods to refresh the grid.
	 */
	public synchronized void statusView(){
		
		ExpandBusinessContext expandBusinessContext = TiFlowControlImpl.instanceControl().
				getFlowContextData(ExpandBusinessContext.class);
        
		selfNoticeText.setVisibility(View.VISIBLE);
		selfNoticeSplit.setVisibility(View.GONE);

		if(expandBusinessContext.isModify()){
			// In modify mode the button label reads as a submit action instead of "next step".
			nextStepButton.setText("提交");
		}else{
			nextStepButton.setText("下一步");	
		}
		
		List<CredentialPhotoModel> credentialPhotoModelList = photoViewAdapter.getPhotoModelList();
		for(CredentialPhotoModel photoModel : credentialPhotoModelList ){
			if((expandBusinessContext.isModify() || expandBusinessContext.isInvitation()) && StringUtil.isBlank(photoModel.getUploadFilePath())){
				
			 // The error map is keyed by attachment type, so the slot's photo type is converted
			 // with ApplyDetailMicroAttachmentTypes before the lookup.
			 if(expandBusinessContext.getErrorMap() != null && expandBusinessContext.getErrorMap().
						containsKey(ApplyDetailMicroAttachmentTypes.getMicroAttachmentType(photoModel.getPhotoType())))
					photoModel.setStatus(CredentialPhotoModel.PhotoStatus.patch);
				else
					photoModel.setStatus(CredentialPhotoModel.PhotoStatus.pass);
				
				 if(expandBusinessContext.getMicroAttachmentItems() != null ){
						// The map is keyed by each item's micro attachment type but looked up with
						// the photo type, so a slot only matches when the two codes are the same
						// string.
						Map<String,MicroAttachmentItem> submitedAttachmentMap = getSubmitedAttachment(expandBusinessContext.getMicroAttachmentItems());
	 		        	
						if( expandBusinessContext.getMicroAttachmentItems() != null && 
								submitedAttachmentMap.containsKey(photoModel.getPhotoType())){
										
							MicroAttachmentItem microAttachmentItem = submitedAttachmentMap.
									get( photoModel.getPhotoType() );
						    expandBusinessContext.getCredentialPhotoMap().
						    	get(microAttachmentItem.getMicroAttachmentType()).
						    		setMicroAttachmentItem(microAttachmentItem);
						    
						    List<String> items = null;
						    String url="";
							// A URL is built only when both the id and the type are present;
							// otherwise the path is set to "", which still counts as blank on the
							// next pass.
							if (StringUtil.isNotBlank(microAttachmentItem.getIdUnderType()) &&
									StringUtil.isNotBlank(microAttachmentItem.getMicroAttachmentType())) {
								items = ItemConvertUtil.getFileItemsUrl(tiRpcClient
										.getUploadUrl(), microAttachmentItem
										.getIdUnderType(), microAttachmentItem
										.getAttachmentType());
								// Only the first URL returned for the attachment becomes the
								// slot's display path.
								url=items.get(0);
							}
							photoModel.setUploadFilePath(url);
						}
				}
				 
				photoViewAdapter.notifyDataSetChanged();		
			}
			else if(StringUtil.isNotBlank(photoModel.getUploadFilePath())){
				
				// Each branch re-sets the status the slot already has, so the visible effect is
				// just a grid refresh.
				if(photoModel.getStatus() == CredentialPhotoModel.PhotoStatus.error){
					uploadFaild(photoModel);
				}else if(photoModel.getStatus() == CredentialPhotoModel.PhotoStatus.progress){
					uploadProcess(photoModel);
				}else if(photoModel.getStatus() == CredentialPhotoModel.PhotoStatus.success){
					uploadSuccess(photoModel);
				}
			}
		}
		
	}


	@Override
	protected void onResumeProcess()
	{	
		super.onResumeProcess();
		
		ExpandBusinessContext expandBusinessContext = TiFlowControlImpl.instanceControl().
				getFlowContextData(ExpandBusinessContext.class);
		
		Log.i("", "");
		
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		
		ExpandBusinessContext expandBusinessContext = TiFlowControlImpl.instanceControl().
				getFlowContextData(ExpandBusinessContext.class);
		
		Log.i("", "");
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState); 
		// Only the path is stored, so a content Uri would not survive a save and restore; the
		// value comes back as a file Uri.
		if(selectPhotoUri != null)
		outState.putString("selectPhotoUri", selectPhotoUri.getPath());	
	
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState)
	{
		super.onRestoreInstanceState(savedInstanceState);
		String selectPhotoPath = savedInstanceState.getString("selectPhotoUri");  
		
		if(StringUtil.isNotBlank(selectPhotoPath))
		   selectPhotoUri = Uri.fromFile(new File(selectPhotoPath));
	}

	@Override
    @SuppressLint("NewApi")
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		
		if(RESULT_OK == resultCode ){
		
			// Decodes the request code built when the picker or camera was launched; for example
			// 215 gives source 2 (album) and record 15, which matches slot "15".
			Integer requestCodeType = requestCode / 100;
			
			Integer recordId = requestCode % 100;
			
			// If no slot's numeric type equals the record id, the result is rejected with an
			// exception rather than silently ignored.
			CredentialPhotoModel model = getCredentialPhotoModel(recordId);
			
			if(model == null){
					throw new IllegalStateException("There is no model type like:" + recordId );
			}
			
			switch (requestCodeType)
			{
			case PHOTO_FROM_CAMERA:
				// The camera wrote the image to the path that shootPhoto stored before launching,
				// so that path becomes the upload source.
				model.setUploadFilePath(model.getShootFilePath());
				uploadPicture(model);
				break;
				
			case PHOTO_FROM_ALBUM:
			    
				 try{
					 
					   if(data != null && data.getData() != null){
						   
						   // The gallery returns a content Uri; it is resolved to a file path and
						   // copied into the cache directory under a fresh name, and the upload
						   // then uses that copy.
						   String photoPath = getPhotoPath(data);
						
						   if(StringUtil.isNotBlank(photoPath)){
						       String photoFileName = getPhotoStorePath() + File.separator + getPhotoName(model.getPhotoType());
						        FileUtil.doCopyFile(new File(photoPath), new File(photoFileName));
						        model.setUploadFilePath(photoFileName);
								uploadPicture(model);
						   }else{
							   // Reports include the flow's mobile number and both codes; the slot
							   // status is left unchanged.
							   bugReport("photo path is null", requestCode, resultCode);
						   }
						   
					   }else{
						   bugReport("intent is null or intent data is null", requestCode, resultCode);
					   }
					
				 }catch(Exception e){
					 
					 // Any failure, including the file copy, is only reported; the slot keeps its
					 // previous status and no upload starts.
					 throwableReporter.submitError(e);
				 }
               
				break;
			default:
				// A result whose request code does not decode to a known source throws.
				throw new IllegalStateException("There is no channel like:" + requestCodeType);
			}
		}
		
	}
	
	/**
	 * Queries the MediaStore DATA column for the picked Uri and returns that file path. Any
	 * exception, including one caused by an empty result, yields null; the cursor is closed in
	 * every case.
	 */
	private String getPhotoPath(Intent data){
		
		String photoPath = null;
		Cursor cursor = null;
		try{
			 String[] pojo = {MediaStore.Images.Media.DATA}; 
			 Uri uri = data.getData(); 
			 CursorLoader cursorLoader = new CursorLoader(this, uri, pojo, null, null, null);     
			 // loadInBackground runs the query directly on the calling thread, which here is the
			 // UI thread.
			 cursor = cursorLoader.loadInBackground();
			 cursor.moveToFirst();
			 int colunmIndex = cursor.getColumnIndex(pojo[0]);   
			 photoPath = cursor.getString(colunmIndex);    
		}catch(Exception e){
			e.printStackTrace();
			photoPath = null;
		}finally{
			if(cursor != null)
				cursor.close();
		}
		
		return photoPath;
	}
	
	
	/**
	 * Parses each slot's type as an integer, so "09" matches record id 9; a type that is not
	 * numeric makes parseInt throw.
	 */
	private CredentialPhotoModel getCredentialPhotoModel(int recordId){
		for(CredentialPhotoModel model : photoViewAdapter.getPhotoModelList()){
			String type = model.getPhotoType();
			if( Integer.parseInt(type) == recordId )
				return model;
		}
		return null;
	}
	
	
	/**
	 * Ignores slots that are uploading or already passed, and retries the upload of the existing
	 * file for slots in error. In the three agent register flows it always opens the gallery.
	 * Otherwise types "09", "14" and "15" get a camera-or-gallery choice, "01" outside modify mode
	 * opens the ID-card scanner (its result arrives by broadcast), and every other type opens the
	 * camera.
	 */
	public void onClickShootView(CredentialPhotoModel model){
		
		ExpandBusinessContext expandBusinessContext = TiFlowControlImpl.instanceControl().
				getFlowContextData(ExpandBusinessContext.class);
		
		if(model.getStatus() == CredentialPhotoModel.PhotoStatus.progress ||
				 model.getStatus() == CredentialPhotoModel.PhotoStatus.pass){
			
			return;
		}
		
		if(model.getStatus() == CredentialPhotoModel.PhotoStatus.error)
		{
			uploadPicture(model);		
			
		}else if(TiFlowControlImpl.instanceControl().isInFlow() && 
				("biz_agent_register_common_flow".equals(getCurrentFlowName()) 
						|| "biz_agent_register_merchant_flow".equals(getCurrentFlowName())
						|| "biz_agent_register_personal_flow".equals(getCurrentFlowName()))){
			
			try
			{
				Intent intent;
	
			   intent = new Intent( Intent.ACTION_PICK,android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			   intent.setType("image/*");				
			   
			   // For example photo type "14" gives request code 214, which onActivityResult
			   // decodes back to the album source and slot 14.
			   startActivityForResult(intent, ( PHOTO_FROM_ALBUM * 100 ) + Integer.parseInt(model.getPhotoType()));
				
			} catch (Exception e) {
		     e.printStackTrace();
			}
			
		}else{
			
			if(model != null && StringUtil.isNotBlank(model.getPhotoType())){
				String photoType=model.getPhotoType();
				if(photoType.equals("09") || photoType.equals("14")
						|| 	photoType.equals("15")	){
					
					showPhotoSelectDialog( model);
				}else if("01".equals(photoType)&&!expandBusinessContext.isModify()){
					Intent intent=new Intent(this, ScanIDCardActivity.class);
					startActivity(intent);
				}else{
					shootPhoto( model);
				}
				
			}
		}
		
	}
	
	/**
	 * Offers camera or gallery for one slot; each choice dismisses the dialog first and then
	 * launches its own activity for result.
	 */
	private void showPhotoSelectDialog( final CredentialPhotoModel model){
		
		
		final Dialog dialog = new Dialog(this, R.style.Theme_dialog_style);
		  
        //去掉Dialog的标题栏   
        dialog.requestWindowFeature( Window.FEATURE_NO_TITLE);   
        dialog.setContentView(R.layout.com_take_photo_dialog_layout); 
        TextView takePhotoTV=(TextView)dialog.findViewById(R.id.take_photo_tv);
        takePhotoTV.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				
				shootPhoto(model);
			}
		});
		
        TextView photoAlbumTV=(TextView)dialog.findViewById(R.id.photo_album_tv);
        photoAlbumTV.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				
				try
				{
					Intent intent;
		
				   intent = new Intent( Intent.ACTION_PICK,android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				   intent.setType("image/*");				
				   
				   startActivityForResult(intent, ( PHOTO_FROM_ALBUM * 100 ) + Integer.parseInt(model.getPhotoType()));
					
				} catch (Exception e) {
			     e.printStackTrace();
				}
			}
		});
		
		dialog.show();
	}
	
	/**
	 * The shoot path is stored on the model before launch because the camera returns nothing
	 * usable in the result intent and writes the full image to the EXTRA_OUTPUT file. If the file
	 * name cannot be built, no camera is started.
	 */
	private void shootPhoto( CredentialPhotoModel model){
		Uri uri = null;
		File file = null;
		try{
			String photoFileName = getPhotoStorePath() + File.separator + getPhotoName(model.getPhotoType());
			model.setShootFilePath( photoFileName);
			file = new File(photoFileName);
		}catch(Exception e){
			e.printStackTrace();
			return;
		}
		uri = Uri.fromFile(file);
		
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_SCREEN_ORIENTATION, 0);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		startActivityForResult(intent, ( PHOTO_FROM_CAMERA * 100 ) + Integer.parseInt(model.getPhotoType()));
	}
	
	/**
	 * Photos go to the app's external cache directory, which is created if it does not exist yet.
	 */
	public String getPhotoStorePath(){
		
        File filePath = getExternalCacheDir();
        if(!filePath.exists())
        	filePath.mkdirs();
        
        return filePath.getAbsolutePath();
	}


	/**
	 * The slot is set to progress before the request goes out, so taps on it are ignored until a
	 * final status is set. The form is posted asynchronously to "/biz/uploadFile.action" under the
	 * key "UploadFileForm", with a callback holding this activity.
	 */
	public void uploadPicture( CredentialPhotoModel model){
		
		uploadProcess( model);

		EventRequest request = new AndroidEventRequest(center, tiApplication
				.getContextProvider());
		request.open("/biz/uploadFile.action", "uploadFile",
				EventRequest.Pattern.async);
		request.callBack(new FileUploadCallbackImpl(this));

		Map<String, Object> submitData = new HashMap<String, Object>();
		UploadFileForm uploadFileForm = new UploadFileForm();
		submitData.put("UploadFileForm", uploadFileForm);
		uploadFileForm.setFileUri( model.getUploadFilePath());
		uploadFileForm.setMicroAttachmentType( model.getPhotoType());

		request.submit(submitData);
	}
	
	public void uploadSuccess( CredentialPhotoModel model){
		
		 model.setStatus(CredentialPhotoModel.PhotoStatus.success);
		 
		 photoViewAdapter.notifyDataSetChanged();
	}
	
	public void uploadFaild( CredentialPhotoModel model){
		
		model.setStatus(CredentialPhotoModel.PhotoStatus.error);
		photoViewAdapter.notifyDataSetChanged();
	}
	
    /**
     * Marks every slot whose photo type equals the given attachment type as failed, then replaces
     * any open prompt with a non-cancelable one showing the error message.
     */
    public void onUploadSelfOpenPictureFailed(String microAttachmentType, String errorMsg){
		
		for(CredentialPhotoModel model : photoViewAdapter.getPhotoModelList() ){
			if(model.getPhotoType().equals(microAttachmentType)){
					uploadFaild(model);
			}
		}
		
		closeDialog();
		
		promptDialog = new PromptDialog(this, "提示", errorMsg);
		promptDialog.setCancelable(false);
		promptDialog.show();
	}
	
	private void closeDialog(){
		
		if(promptDialog != null){
			promptDialog.dismiss();
		    promptDialog = null;
		}
	}
	
	public void uploadProcess( CredentialPhotoModel model){
		
		 model.setStatus(CredentialPhotoModel.PhotoStatus.progress);
		 
		 photoViewAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Names look like UPLOAD_09_ followed by a 14-digit timestamp and ".jpg"; the timestamp has
	 * one-second resolution, so two photos of the same type in one second get the same name and
	 * the later one overwrites the earlier.
	 */
	@SuppressLint("SimpleDateFormat")
	private String getPhotoName( String photoType){
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss"); 
		StringBuilder builder = new StringBuilder();
		builder.append("UPLOAD_").append(photoType).append("_")
		  .append(dateFormat.format(new Date(System.currentTimeMillis()))).append(".jpg");
		
		return builder.toString();
	}
	
	/**
	 * Keeps insertion order by using a LinkedHashMap. Without the T0 settle flag slot "16" is
	 * dropped; with the flag every slot is kept and a "16" slot is added if absent, with
	 * invitation status in invitation mode and prepare otherwise. The filtered map replaces the
	 * context's map as a side effect.
	 */
	private List<CredentialPhotoModel> getCredentialPhotoModelList( Map<String, CredentialPhotoModel> credentialPhotoModelMap, ExpandBusinessContext expandBusinessContext){
		List<CredentialPhotoModel> credentialPhotoModelList = new ArrayList<CredentialPhotoModel>();
		Map<String, CredentialPhotoModel> filterCredentialPhotoModelMap = new LinkedHashMap<String, CredentialPhotoModel>();
		
		boolean creditCardFlag = false;
		
		for(String attachmentType : credentialPhotoModelMap.keySet()){
			if(!expandBusinessContext.isT0SettleFlag()){
				if(!attachmentType.equals("16")){
					filterCredentialPhotoModelMap.put(attachmentType, credentialPhotoModelMap.get(attachmentType));
				}else{
					creditCardFlag = true;
				}
			}else{
				if(attachmentType.equals("16")){
					creditCardFlag = true;
				}
				filterCredentialPhotoModelMap.put(attachmentType, credentialPhotoModelMap.get(attachmentType));
			}
		}
		
		if(expandBusinessContext.isT0SettleFlag()  && !creditCardFlag){
			CredentialPhotoModel creditPhotoModel;
			if(expandBusinessContext.isInvitation()){
			    creditPhotoModel = new CredentialPhotoModel(
						"16", "信用卡照", R.drawable.com_icon_credit_card_img, 
						CredentialPhotoModel.PhotoStatus.invitation);
			}else{
				 creditPhotoModel = new CredentialPhotoModel(
							"16", "信用卡照", R.drawable.com_icon_credit_card_img, 
							CredentialPhotoModel.PhotoStatus.prepare);
			}
			filterCredentialPhotoModelMap.put("16", creditPhotoModel);
		}
     
		expandBusinessContext.setCredentialPhotoMap(filterCredentialPhotoModelMap);
		
		for(String attachmentType : filterCredentialPhotoModelMap.keySet()){
	
			credentialPhotoModelList.add(filterCredentialPhotoModelMap.get(attachmentType));
		}
			
		return credentialPhotoModelList;
	}
	
	public CredentialPhotoAdapter getPhotoViewAdapter()
	{
		return photoViewAdapter;
	}
	
	/**
	 * Logs the message to Crashlytics and submits it together with the device info attributes read
	 * from the application context.
	 */
	public void reportUploadError(String errorMessage){
		
		Crashlytics.log(errorMessage);
		
		DeviceInfo info = (DeviceInfo) getAppContext().getAttribute("device_info");
		
		throwableReporter.submitError(errorMessage, ObjectMapConvertor.describe(info));
	}
	
	private void bugReport(String errorMessage, int requestCode, int resultCode){
		
		ExpandBusinessContext expandBusinessContext = TiFlowControlImpl.instanceControl().
				getFlowContextData(ExpandBusinessContext.class);
		
		Map<String, String> infoMap = new HashMap<String, String>();
		infoMap.put("phoneNumber", expandBusinessContext.getMobile());
		infoMap.put("requestCode", String.valueOf(requestCode));
		infoMap.put("resultCode", String.valueOf(resultCode));
		
		throwableReporter.submitError(errorMessage, infoMap);
	}
	
	/**
	 * Returns null for a null list; if two items share a type, the later one wins.
	 */
	private Map<String,MicroAttachmentItem> getSubmitedAttachment(List<MicroAttachmentItem> microAttachmentItems){
		Map<String,MicroAttachmentItem> microMap = null;
		if(microAttachmentItems == null)
			return microMap;
		else
			microMap = new HashMap<String,MicroAttachmentItem>();
		for(MicroAttachmentItem item : microAttachmentItems){
			microMap.put(item.getMicroAttachmentType(),item);
		}
				
		return microMap;
		
	}
	
	@Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver only exists once init has run, so the check avoids unregistering one that
        // was never registered.
        if(receiveBroadCast!=null){
            LocalBroadcastManager.getInstance(this).unregisterReceiver(receiveBroadCast);
        }
    }
    
		
}
