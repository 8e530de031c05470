/*
 * Passes credential photo upload results back to the photo activity. On success it finds every
 * photo model in the activity's adapter whose type matches the attachment's type, stores the
 * attachment on it and hands it to the activity. On failure it passes the type and message to the
 * failure handler first, then reports the error.
 */
package me.andpay.ebiz.biz.callback.impl;

import me.andpay.ac.term.api.open.MicroAttachmentItem;
import me.andpay.ebiz.biz.activity.CredentialsPhotoActivity;
import me.andpay.ebiz.biz.callback.FileUploadCallback;
import me.andpay.ebiz.biz.model.CredentialPhotoModel;
import me.andpay.ebiz.common.bug.AfterProcessWithErrorHandler;
import me.andpay.timobileframework.mvc.ModelAndView;
import me.andpay.timobileframework.mvc.anno.CallBackHandler;

/**
 * 证件照上传回调：成功时把附件信息记到该类型的照片上并标为已上传，失败时标为上传失败并提示。
 */
@CallBackHandler
public class FileUploadCallbackImpl extends AfterProcessWithErrorHandler implements FileUploadCallback {

	private CredentialsPhotoActivity credentialsPhotoActivity;

	public FileUploadCallbackImpl(CredentialsPhotoActivity credentialsPhotoActivity) {
		super(credentialsPhotoActivity);
		this.credentialsPhotoActivity = credentialsPhotoActivity;
	}

	@Override
	public void afterRequest(ModelAndView mv) {

	}

	@Override
	public void uploadSuccess(MicroAttachmentItem item) {
		for (CredentialPhotoModel model : credentialsPhotoActivity.getPhotoViewAdapter().getPhotoModelList()) {
			// Every model with a matching type is updated and reported, so duplicate types each
			// get the same item; an item whose type has no model changes nothing.
			if (model.getPhotoType().equals(item.getMicroAttachmentType())) {
				model.setMicroAttachmentItem(item);
				credentialsPhotoActivity.uploadSuccess(model);
			}
		}
	}

	@Override
	public void uploadFailed(String microAttachmentType, String errorMsg) {
		credentialsPhotoActivity.onUploadSelfOpenPictureFailed(microAttachmentType, errorMsg);
		credentialsPhotoActivity.reportUploadError(errorMsg);
	}
}
