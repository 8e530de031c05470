/*
 * Binds each CredentialPhotoModel to a list row: it inflates the row once, caches its child views
 * in a ViewHolder, and gives the photo view a placeholder background taken from the model. It then
 * loads the model's upload path through Fresco and shows or hides the hint, progress, result and
 * error views according to the model's PhotoStatus. The model list is held by reference and
 * returned as-is by getPhotoModelList, so changes a caller makes to the models appear the next
 * time getView binds that row.
 */
package me.andpay.ebiz.biz.model;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.andpay.ebiz.R;
import me.andpay.ebiz.biz.activity.CredentialsPhotoActivity;
import me.andpay.ebiz.biz.util.DensityUtil;
import me.andpay.ti.util.StringUtil;

public  class CredentialPhotoAdapter extends BaseAdapter{
	
	
	/**
	 * Used as the inflater context and as the source of resources and display metrics.
	 */
	private CredentialsPhotoActivity activity;
	/**
	 * Held by reference, not copied. getCount and getItem read it directly, so a position must be
	 * below its current size.
	 */
	private List<CredentialPhotoModel> photoModelList;
	
	/**
	 * These dp sizes are converted to pixels in getViewResize and used as the decode size for
	 * every row's photo.
	 */
	private static final int IMAGE_WIDTH_DP = 140;
	private static final int IMAGE_HEIGHT_DP = 114;
	
	public CredentialPhotoAdapter (CredentialsPhotoActivity activity,List<CredentialPhotoModel> photoModelList){
		this.activity = activity;
		this.photoModelList = photoModelList;
	}
	
	@Override
	public int getCount() {
		return photoModelList.size();
	}

	@Override
	public Object getItem(int position) {
		return photoModelList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it changes whenever the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		CredentialPhotoModel  model = photoModelList.get(position);
		if(convertView ==null){
			// The row is inflated with no parent, so the view's recycling rests entirely on the
			// tag set below.
			convertView = LayoutInflater.from(activity).inflate(R.layout.biz_credentials_photo_item_layout,  null);
			holder =  new ViewHolder();
			
			holder.photoImage = (SimpleDraweeView)convertView.findViewById(R.id.biz_credentials_photo1_img);
			holder.hintImage = (ImageView)convertView.findViewById(R.id.biz_credentials_photo1_hint_img);
			holder.resultImage = (ImageView)convertView.findViewById(R.id.biz_credentials_photo1_result_img);
			holder.progressBar = (ProgressBar)convertView.findViewById(R.id.progressBar1);
			holder.errorLayout = (RelativeLayout)convertView.findViewById(R.id.biz_credentials_photo1_error_layout);
			holder.errorText = (TextView)convertView.findViewById(R.id.biz_credentials_photo1_error);
			holder.errorProcessText = (TextView)convertView.findViewById(R.id.biz_credentials_photo1_process_hint);
			holder.explainText = (TextView)convertView.findViewById(R.id.com_biz_photo1_explain_txt);
			holder.creditCardText=(TextView)convertView.findViewById(R.id.biz_credentials_photo1_error_text);
			convertView.setTag(holder);
			
			// Runs when a row is first inflated and again when it is recycled for another model,
			// so the background drawable comes from the model at that position.
			createHierarchy(holder.photoImage,model);
		}else{
			holder = (ViewHolder)convertView.getTag();
			// Models are compared by reference, so a recycled row rebuilds its hierarchy only when
			// it now shows a different model object.
			if(holder.model != model){
				createHierarchy(holder.photoImage,model);
				// The new hierarchy holds no image yet, so the photo must be requested again.
				holder.photoImage.setTag(null);
			}
		}
		// Records which model the row now shows, for the identity check on the next reuse.
		holder.model = model;
		
		holder.explainText.setText(model.getPhotoTitle());
		
		//对图片的显示相关显示做对应
		showViewByPhotoStatus(model,holder);
		
		return convertView;
	}
	
	/**
	 * Replaces the view's whole hierarchy. The single background layer is the model's resourceId
	 * drawable, and images fade in over 300 ms. Any image the old hierarchy showed is dropped with
	 * it.
	 */
	private void createHierarchy(SimpleDraweeView simpleDraweeView,CredentialPhotoModel  model){
		
		List<Drawable> backgroundList = new ArrayList<Drawable>();
		Resources r = this.activity.getResources();
		backgroundList.add(r.getDrawable(model.getResourceId()));
		GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(this.activity.getResources())
		 .setFadeDuration(300)
		 .setBackgrounds(backgroundList)
		 .build();
		
		simpleDraweeView.setHierarchy(hierarchy);
	}
	
	private void showViewByPhotoStatus(CredentialPhotoModel  model,ViewHolder holder){
		
		CredentialPhotoModel.PhotoStatus status = model.getStatus();
		
		String loadFilePath = model.getUploadFilePath();
		// The path last loaded is kept in the view's tag. An unchanged path skips the new request,
		// so rebinding does not restart the load. A blank path starts no request and clears the
		// previous image.
		if(StringUtil.isNotBlank(loadFilePath) && !loadFilePath.equals(holder.photoImage.getTag())){
			//先判断地址是网络还是文件路径
			Uri uri = null;
			
			// A path that exists on disk becomes a file URI. Anything else is parsed as a URI as
			// given, such as a server address.
			if(new File(loadFilePath).exists()){
				
				uri =  new Uri.Builder().scheme("file").path(loadFilePath).build();
				
			}else{
				
				uri = Uri.parse(loadFilePath);
				
			}
			
			// The request allows a full fetch and shows a local thumbnail preview first. It
			// rotates the image by its orientation and decodes it down to the pixel size from
			// getViewResize.
			ImageRequest request = ImageRequestBuilder
    				 				.newBuilderWithSource(uri)
    				 				.setAutoRotateEnabled(true)
    				 				.setLocalThumbnailPreviewsEnabled(true)
    				 				.setLowestPermittedRequestLevel(ImageRequest.RequestLevel.FULL_FETCH)
    				 				.setResizeOptions(getViewResize())
    				 				.build();
			
			// Passing the view's current controller lets Fresco reuse it instead of building a new
			// one each bind.
			DraweeController controller = 
					Fresco.newDraweeControllerBuilder()
				  		  .setImageRequest(request)
				  		  .setOldController(holder.photoImage.getController())
				  		  .build();
			
			holder.photoImage.setController(controller);
			// Remembers the loaded path so the next bind with the same path skips the request.
			holder.photoImage.setTag(loadFilePath);
		}else if(!StringUtil.isNotBlank(loadFilePath)){
			holder.photoImage.setController(null);
			holder.photoImage.setTag(null);
		}
		
		// Each case sets the visibility of the views it governs, because a recycled row may still
		// carry another status's layout. A null status throws NullPointerException here.
		switch(status){
		
		case prepare:
			holder.hintImage.setVisibility(View.VISIBLE);
			holder.progressBar.setVisibility(View.GONE);
			holder.resultImage.setVisibility(View.VISIBLE);
			holder.resultImage.setImageResource(R.drawable.com_icon_photo_add_img);
			//信用卡照显示提示文字
			if (model.getPhotoType().equals("16")) {
				holder.creditCardText.setVisibility(View.VISIBLE);
			} else {
				holder.creditCardText.setVisibility(View.GONE);
			}
			holder.errorLayout.setVisibility(View.GONE);
			
			break;
			
		// The overlay stays visible with an empty error line and an uploading message, while the
		// progress bar replaces the result icon.
		case progress:
			
			holder.hintImage.setVisibility(View.GONE);
			holder.progressBar.setVisibility(View.VISIBLE);
			holder.resultImage.setVisibility(View.GONE);
			holder.errorLayout.setVisibility(View.VISIBLE);
			holder.creditCardText.setVisibility(View.GONE);
			holder.errorLayout.setBackgroundResource(R.color.common_background_7_80per);
			holder.errorText.setText("");
			holder.errorProcessText.setText("正在上传照片");
			
			break;
			
		case success:
			holder.hintImage.setVisibility(View.GONE);
			holder.progressBar.setVisibility(View.GONE);
			holder.errorLayout.setVisibility(View.GONE);
			holder.resultImage.setVisibility(View.VISIBLE);
			holder.creditCardText.setVisibility(View.GONE);
			holder.resultImage.setImageResource(R.drawable.com_icon_photo_check_img);
			break;
			
		// Shows the failure icon with an overlay that asks the user to tap to upload again.
		case error:
			holder.hintImage.setVisibility(View.GONE);
			holder.progressBar.setVisibility(View.GONE);
			holder.resultImage.setVisibility(View.VISIBLE);
			holder.resultImage.setImageResource(R.drawable.com_icon_photo_failure_img);
			holder.errorLayout.setVisibility(View.VISIBLE);
			holder.creditCardText.setVisibility(View.GONE);
			holder.errorLayout.setBackgroundResource(R.color.common_background_7_80per);
			holder.errorText.setText("上传失败");
			holder.errorProcessText.setText("点击重新上传");
			
			break;
			
		// Shows the add icon under a differently tinted overlay that reports a failed review and
		// asks for a new photo.
		case patch:
			holder.hintImage.setVisibility(View.GONE);
			holder.progressBar.setVisibility(View.GONE);
			holder.resultImage.setVisibility(View.VISIBLE);
			holder.resultImage.setImageResource(R.drawable.com_icon_photo_add_img);
			holder.errorLayout.setVisibility(View.VISIBLE);
			holder.creditCardText.setVisibility(View.GONE);
			holder.errorLayout.setBackgroundResource(R.color.common_background_5_60per);
			holder.errorText.setText("未通过审核");
			holder.errorProcessText.setText("点击重新拍照");
			
			break;
		case pass:
			
			holder.hintImage.setVisibility(View.GONE);
			holder.progressBar.setVisibility(View.GONE);
			holder.errorLayout.setVisibility(View.GONE);
			holder.resultImage.setVisibility(View.VISIBLE);
			holder.creditCardText.setVisibility(View.GONE);
			holder.resultImage.setImageResource(R.drawable.com_icon_photo_check_img);
			
			break;
			
		// Shows only the hint image. The error texts are left as they were, but their layout is
		// hidden.
		case invitation:
			
			holder.hintImage.setVisibility(View.VISIBLE);
			holder.progressBar.setVisibility(View.GONE);
			holder.resultImage.setVisibility(View.GONE);
			holder.errorLayout.setVisibility(View.GONE);
			holder.creditCardText.setVisibility(View.GONE);
			break;
		}
		

	}
	
	/**
	 * Returns the same list the adapter reads, not a copy.
	 */
	public List<CredentialPhotoModel> getPhotoModelList(){
		return this.photoModelList;
	}
	
	/**
	 * Converts the 140 by 114 dp constants to pixels with DensityUtil.dip2px for the current
	 * activity.
	 */
	private ResizeOptions getViewResize(){
		int intWidth = DensityUtil.dip2px(activity, IMAGE_WIDTH_DP);
		int intHeight = DensityUtil.dip2px(activity, IMAGE_HEIGHT_DP);
		return new ResizeOptions(intWidth, intHeight);
	}
	
	/**
	 * Caches a row's child views and the model last bound to it. It is stored as the row's tag.
	 */
	private class ViewHolder{
		public CredentialPhotoModel model;
		public SimpleDraweeView photoImage;
		public ImageView hintImage;
		public ImageView resultImage;
		public ProgressBar progressBar;
		public RelativeLayout errorLayout;
		public TextView errorText;
		public TextView errorProcessText;
		public TextView explainText;
		public TextView creditCardText;
	}

}
