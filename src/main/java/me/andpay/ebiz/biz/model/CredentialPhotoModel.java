/*
 * Holds the state of one credential photo slot: its type, title, placeholder drawable, upload
 * status, attachment item and file paths. CredentialPhotoModelGenerator creates these, and
 * CredentialPhotoAdapter renders them, choosing the row layout from the status and the image from
 * the upload path.
 */
package me.andpay.ebiz.biz.model;

import me.andpay.ac.term.api.open.MicroAttachmentItem;

public class CredentialPhotoModel {
	
	/**
	 * CredentialPhotoAdapter's switch has one case for each of these seven values, and each case
	 * sets a different set of row views.
	 */
	public enum PhotoStatus {prepare,progress,error,success,patch,pass,invitation};
	
	/**
	 * 照片类型
	 **/
	private String photoType;
	
	/**
	 * 图片对应的资源比如身份证
	 */
	private int resourceId;
	
	/**
	 * Shown as the row's caption text.
	 */
	private String photoTitle;
	
	/**
	 * 照片当前的状态
	 */
	private PhotoStatus status;
	
	/**
	 * Not read by the adapter shown here.
	 */
	private MicroAttachmentItem microAttachmentItem;
	/**
	 * 待上传文件路径
	 */
	private String shootFilePath;
	
	/**
	 * 上传好之后在服务器附件的地址
	 */
	private String uploadFilePath;

	
	/**
	 * Leaves both paths and the attachment item null, so a new slot shows only its placeholder
	 * until an upload path is set.
	 */
	public CredentialPhotoModel( String photoType,String photoTitle,int resourceId,PhotoStatus status){
		this.photoType = photoType;
		this.photoTitle = photoTitle;
		this.resourceId = resourceId;
		this.status = status;
	}
	
	public String getPhotoType() {
		return photoType;
	}

	public void setPhotoType(String photoType) {
		this.photoType = photoType;
	}

	/**
	 * Used as the sole background layer of the photo view's hierarchy.
	 */
	public int getResourceId() {
		return resourceId;
	}

	public void setResourceId(int resourceId) {
		this.resourceId = resourceId;
	}

	public String getPhotoTitle() {
		return photoTitle;
	}

	public void setPhotoTitle(String photoTitle) {
		this.photoTitle = photoTitle;
	}

	public PhotoStatus getStatus() {
		return status;
	}

	public void setStatus(PhotoStatus status) {
		this.status = status;
	}

	public MicroAttachmentItem getMicroAttachmentItem() {
		return microAttachmentItem;
	}

	public void setMicroAttachmentItem(MicroAttachmentItem microAttachmentItem) {
		this.microAttachmentItem = microAttachmentItem;
	}

	public String getShootFilePath() {
		return shootFilePath;
	}

	public void setShootFilePath(String shootFilePath) {
		this.shootFilePath = shootFilePath;
	}

	/**
	 * The adapter loads this as a file URI when it names an existing file, and otherwise parses it
	 * as a URI.
	 */
	public String getUploadFilePath() {
		return uploadFilePath;
	}

	public void setUploadFilePath(String uploadFilePath) {
		this.uploadFilePath = uploadFilePath;
	}
	
	
	
	
}
