package me.andpay.ebiz.cmview.camera;

import android.content.Context;
import android.database.Cursor;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The device's picture albums, as the media store groups them (by bucket), and where the camera
 * saves its pictures.
 */
public class CameraUtil {

	private static final String CAMERA_GALLERY_NAME = "Camera";

	/**
	 * The albums in name order, each with its picture count and folder.
	 */
	public static List<GalleryEntity> queryGallery(Context context) {
		Map<String, GalleryEntity> galleries = new LinkedHashMap<String, GalleryEntity>();
		String[] columns = new String[] { MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATA };
		Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns,
				null, null, MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
		if (cursor != null) {
			try {
				while (cursor.moveToNext()) {
					String name = cursor.getString(0);
					String path = cursor.getString(1);
					if (name == null || path == null) {
						continue;
					}
					GalleryEntity gallery = galleries.get(name);
					if (gallery == null) {
						gallery = new GalleryEntity(name, new File(path).getParent() + "/");
						galleries.put(name, gallery);
					}
					gallery.increaseCount();
				}
			} finally {
				cursor.close();
			}
		}
		return new ArrayList<GalleryEntity>(galleries.values());
	}

	/**
	 * The camera's album, or null when it has no pictures yet.
	 */
	public static GalleryEntity getCameraGalleryEntity(Context context) {
		for (GalleryEntity gallery : queryGallery(context)) {
			if (CAMERA_GALLERY_NAME.equalsIgnoreCase(gallery.getGalleryName())) {
				return gallery;
			}
		}
		return null;
	}

	/**
	 * DCIM/Camera/ on the external storage, created when missing.
	 */
	public static String getOrCreateDefaultCameraSavePath() {
		File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), CAMERA_GALLERY_NAME);
		dir.mkdirs();
		return dir.getAbsolutePath() + "/";
	}
}
