package me.andpay.ebiz.biz.callback;

import me.andpay.ac.term.api.open.MicroAttachmentItem;

/**
 * Answers of /biz/uploadFile.action uploadFile: the photo was stored on the server under the
 * item's attachment type and id, or it was not.
 */
public interface FileUploadCallback {

	void uploadSuccess(MicroAttachmentItem item);

	void uploadFailed(String microAttachmentType, String errorMsg);
}
