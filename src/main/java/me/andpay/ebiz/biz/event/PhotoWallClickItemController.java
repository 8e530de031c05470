/*
 * Handles taps on the photo wall grid: the first cell launches the camera and any other cell
 * returns its image path to the caller. For the camera it picks a storage folder, registers a new
 * MediaStore image row at that path and passes the row's URI as the capture output, so the camera
 * writes the file where the activity expects it. The full path is handed to PhotoWallActivity via
 * setPhotoName before the camera starts.
 */
package me.andpay.ebiz.biz.event;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import java.text.SimpleDateFormat;
import java.util.Date;

import me.andpay.ebiz.R;
import me.andpay.ebiz.biz.activity.PhotoWallActivity;
import me.andpay.ebiz.cmview.camera.CameraUtil;
import me.andpay.timobileframework.mvc.AbstractEventController;
import me.andpay.timobileframework.mvc.form.FormBean;

public class PhotoWallClickItemController extends AbstractEventController {
	@Override
	public void onItemClick(Activity refActivty, FormBean formBean,AdapterView<?> adapterView, View contentView, int position,long id) {
		PhotoWallActivity photoWallActivity = (PhotoWallActivity)refActivty;
		// Position 0 is the camera cell; every other position is an existing photo.
		if (position == 0) {
			startActivityForResult(photoWallActivity);
		} else {
			ImageView imageView = (ImageView) contentView.findViewById(R.id.com_photo_wall_item);
			String imagePath = (String) imageView.getTag();
			Log.e(getClass().getName(), String.valueOf(imagePath));
			// Cells whose ImageView has no path tag are ignored, so the activity stays open.
			if (imagePath != null) {
				Intent intent = new Intent();
				intent.putExtra("ImagePath", imagePath);
				photoWallActivity.setResult(Activity.RESULT_OK, intent);
				photoWallActivity.finish();
			}
		}	
	}
	
	private void startActivityForResult(PhotoWallActivity photoWallActivity) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		String storePath = null;
		// With a camera gallery entity, its current photo count and folder are used; otherwise the
		// count is set to 0 and a default save folder is used.
		if (CameraUtil.getCameraGalleryEntity(photoWallActivity) != null) {
			PhotoWallActivity.preTakePhotoCount = CameraUtil.getCameraGalleryEntity(photoWallActivity).getCount();
			storePath = CameraUtil.getCameraGalleryEntity(photoWallActivity).getStorePath();
		} else {
			PhotoWallActivity.preTakePhotoCount = 0;
			storePath = CameraUtil.getOrCreateDefaultCameraSavePath();
		}
		
		ContentValues values = new ContentValues(6);
		String photoName = getPhotoName();
		photoWallActivity.setPhotoName(storePath + photoName);
		values.put(MediaStore.Images.Media.TITLE, photoName);
		values.put(MediaStore.Images.Media.DISPLAY_NAME, photoName);
		values.put(MediaStore.Images.Media.DATE_MODIFIED, System.currentTimeMillis());
		values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
		values.put(MediaStore.Images.ImageColumns.DATA, storePath + photoName);
		
		// The inserted row's URI becomes EXTRA_OUTPUT, and the activity receives the camera result
		// under request code 100.
		Uri uri = photoWallActivity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		photoWallActivity.startActivityForResult(intent, 100);
	}
	
	@SuppressLint("SimpleDateFormat")
	private String getPhotoName() {
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
		Date date = new Date(System.currentTimeMillis());
		String photoName = "UPLOAD_"+ dateFormat.format(date) + ".jpg";
		return photoName;
	}
	
}
