/*
 * Lets the user pick an image or take a new one, then returns the chosen file path as the activity
 * result. The filter bar toggles the album list. Choosing an album runs showSource, which replaces
 * photoPaths (read live by the inner grid adapter) and refreshes both lists. Grid clicks go to
 * PhotoWallClickItemController by annotation. The camera result arrives in onActivityResult, which
 * relies on photoName and preTakePhotoCount; this class assigns neither apart from the
 * setPhotoName setter.
 */
package me.andpay.ebiz.biz.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.andpay.ebiz.R;
import me.andpay.ebiz.biz.adapter.PhotoSourceAdapter;
import me.andpay.ebiz.biz.event.PhotoWallClickItemController;
import me.andpay.ebiz.cmview.TiFliterBar;
import me.andpay.ebiz.cmview.camera.CameraUtil;
import me.andpay.ebiz.cmview.camera.GalleryEntity;
import me.andpay.ebiz.common.activity.EbizBaseActivity;
import me.andpay.timobileframework.mvc.anno.EventDelegate;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

/**
 * 照片墙：第一格拍照，其余格是所选相册（默认全部照片）的图片，点一张图片即带着 "ImagePath" 返回。
 * 顶部筛选栏打开相册列表。拍照（请求码 100）成功后返回拍下的图片。
 */
@ContentView(R.layout.com_photo_wall_layout)
public class PhotoWallActivity extends EbizBaseActivity {

	/**
	 * Label of the default album. It is also given to PhotoSourceAdapter and used for the first
	 * showSource call.
	 */
	private static final String ALL_PHOTOS = "All Photos";

	/**
	 * Tag of the single filter tab, used when retitling it.
	 */
	private static final String SOURCE_TAG = "photoSource";

	/**
	 * 拍照前相机相册里的图片数。
	 */
	public static int preTakePhotoCount;

	@InjectView(R.id.com_photo_wall_fliterbar)
	private TiFliterBar fliterBar;

	@EventDelegate(delegateClass = AdapterView.OnItemClickListener.class, toEventController = PhotoWallClickItemController.class)
	@InjectView(R.id.com_photo_wall_grid)
	private GridView photoGrid;

	@InjectView(R.id.com_photo_wall_source_list)
	private ListView sourceList;

	private PhotoSourceAdapter sourceAdapter;

	/**
	 * Starts empty. showSource replaces it rather than changing it, and the grid adapter reads it
	 * on every call.
	 */
	private List<String> photoPaths = new ArrayList<String>();

	/**
	 * Null until setPhotoName is called; when the file exists, onActivityResult prefers it.
	 */
	private String photoName;

	@Override
	public void doCreate(Bundle savedInstanceState) {
		super.doCreate(savedInstanceState);
		fliterBar.addFliter(SOURCE_TAG, ALL_PHOTOS, R.color.com_text_3to4_color_selector,
				R.drawable.com_icon_pull_down_img_selector, fliterBar.new FliterTabClickListener() {
					@Override
					public void selectorCategory(String tag) {
						// Each tap on the tab shows or hides the album list.
						sourceList.setVisibility(sourceList.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
					}
				});

		sourceAdapter = new PhotoSourceAdapter(this, ALL_PHOTOS);
		sourceList.setAdapter(sourceAdapter);
		sourceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				showSource((String) sourceAdapter.getItem(position));
			}
		});

		photoGrid.setAdapter(new PhotoGridAdapter());
		// Loads the default album so the grid is filled when the screen first appears.
		showSource(ALL_PHOTOS);
	}

	private void showSource(String sourceName) {
		sourceAdapter.setSelectSourceName(sourceName);
		sourceAdapter.notifyDataSetChanged();
		// Closes the album list after a choice.
		sourceList.setVisibility(View.GONE);
		fliterBar.setItemTitle(SOURCE_TAG, sourceName);
		// The grid adapter reads photoPaths directly, so swapping the list and notifying is enough
		// to redraw it.
		photoPaths = sourceAdapter.getPhotosPath(sourceName);
		((BaseAdapter) photoGrid.getAdapter()).notifyDataSetChanged();
	}

	/**
	 * 拍照要写入的文件（完整路径）。
	 */
	public void setPhotoName(String photoName) {
		this.photoName = photoName;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other request code, or a cancelled capture, leaves the page open.
		if (requestCode != 100 || resultCode != RESULT_OK) {
			return;
		}
		String imagePath = null;
		if (photoName != null && new File(photoName).exists()) {
			imagePath = photoName;
		} else {
			// 相机没写到指定文件时，取相机相册新增的最新一张
			GalleryEntity camera = CameraUtil.getCameraGalleryEntity(this);
			// A count above the pre-capture count means a new picture appeared. For example, 12
			// before and 13 after qualifies, while equal counts leave imagePath null.
			if (camera != null && camera.getCount() > preTakePhotoCount) {
				List<String> paths = sourceAdapter.getPhotosPath(camera.getGalleryName());
				// An empty album also leaves imagePath null.
				imagePath = paths.isEmpty() ? null : paths.get(0);
			}
		}
		// With no path found, the activity stays open and sets no result.
		if (imagePath != null) {
			Intent intent = new Intent();
			intent.putExtra("ImagePath", imagePath);
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	/**
	 * 第 0 格为拍照，第 n 格为第 n-1 张图片，图片路径放在 ImageView 的 tag 上。
	 */
	private class PhotoGridAdapter extends BaseAdapter {

		public int getCount() {
			// One extra cell for the camera tile, so 5 photos give 6 cells.
			return photoPaths.size() + 1;
		}

		public Object getItem(int position) {
			// Position 0 maps to null, so a null item marks the camera tile.
			return position == 0 ? null : photoPaths.get(position - 1);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View view, ViewGroup parent) {
			if (view == null) {
				view = LayoutInflater.from(PhotoWallActivity.this).inflate(R.layout.com_photo_wall_item_layout,
						parent, false);
			}
			ImageView imageView = (ImageView) view.findViewById(R.id.com_photo_wall_item);
			if (position == 0) {
				// A recycled view may still carry a photo path in its tag, so the camera tile
				// clears it.
				imageView.setTag(null);
				imageView.setScaleType(ImageView.ScaleType.CENTER);
				imageView.setImageResource(R.drawable.com_icon_photo_img);
			} else {
				String path = photoPaths.get(position - 1);
				imageView.setTag(path);
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				BitmapFactory.Options options = new BitmapFactory.Options();
				// Decodes at a quarter of the width and height, which is one sixteenth of the
				// pixels, to keep thumbnails small.
				options.inSampleSize = 4;
				imageView.setImageBitmap(BitmapFactory.decodeFile(path, options));
			}
			return view;
		}
	}
}
