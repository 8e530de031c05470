package me.andpay.ebiz.cmview.camera;

/**
 * One album of the device's pictures: its name, how many pictures it holds and its folder
 * (ending with "/").
 */
public class GalleryEntity {

	private String galleryName;

	private int count;

	private String storePath;

	public GalleryEntity(String galleryName, String storePath) {
		this.galleryName = galleryName;
		this.storePath = storePath;
	}

	public String getGalleryName() {
		return galleryName;
	}

	public int getCount() {
		return count;
	}

	void increaseCount() {
		count++;
	}

	public String getStorePath() {
		return storePath;
	}
}
