/*
 * Holds a photo's type, title, attachment item and network path. CredentialPhotoInfoAdapter reads
 * only the network path to load each page.
 */
package me.andpay.ebiz.biz.model;

import me.andpay.ac.term.api.open.MicroAttachmentItem;

public class CredentialPhotoInfoModel {

	//照片类型
	private String photoType;
	/**
	 * Not read by the adapter shown here.
	 */
	private String photoTitle;
	//照片信息
	private MicroAttachmentItem microAttachmentItem;
	//网路路径
	private String netFilePath;
	
	/**
	 * Leaves every field null. getNetFilePath then returns null and the adapter starts no image
	 * request for that page.
	 */
	public CredentialPhotoInfoModel(){
		
	}

	public CredentialPhotoInfoModel(String photoType, String photoTitle,
			MicroAttachmentItem microAttachmentItem, String netFilePath) {
		this.photoType = photoType;
		this.photoTitle = photoTitle;
		this.microAttachmentItem = microAttachmentItem;
		this.netFilePath = netFilePath;
	}

	public String getPhotoType() {
		return photoType;
	}

	public void setPhotoType(String photoType) {
		this.photoType = photoType;
	}

	public String getPhotoTitle() {
		return photoTitle;
	}

	public void setPhotoTitle(String photoTitle) {
		this.photoTitle = photoTitle;
	}

	public MicroAttachmentItem getMicroAttachmentItem() {
		return microAttachmentItem;
	}

	public void setMicroAttachmentItem(MicroAttachmentItem microAttachmentItem) {
		this.microAttachmentItem = microAttachmentItem;
	}

	/**
	 * Parsed directly as a URI by CredentialPhotoInfoAdapter, with no check for a local file.
	 */
	public String getNetFilePath() {
		return netFilePath;
	}

	public void setNetFilePath(String netFilePath) {
		this.netFilePath = netFilePath;
	}

	
	
}
