/*
 * Starts an upload of one local file. uploadFile asks the party-apply service for an attachment
 * slot and builds a micro attachment item from the first returned slot plus the form's type. It
 * then hands that item and the file to the upload service, along with the request's callback.
 * Results and failures reach the caller only through that callback; the returned model is always
 * null.
 */
package me.andpay.ebiz.biz.action;

import android.util.Log;

import com.google.inject.Inject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.andpay.ac.term.api.open.MicroAttachmentItem;
import me.andpay.ac.term.api.open.PartyApplyService;
import me.andpay.ebiz.biz.callback.FileUploadCallback;
import me.andpay.ebiz.biz.form.UploadFileForm;
import me.andpay.ebiz.common.service.UpLoadFileService;
import me.andpay.ti.util.AttachmentItem;
import me.andpay.timobileframework.mvc.ModelAndView;
import me.andpay.timobileframework.mvc.action.ActionMapping;
import me.andpay.timobileframework.mvc.action.ActionRequest;
import me.andpay.timobileframework.mvc.action.MultiAction;

@ActionMapping(domain = UploadFileAction.DOMAIN_NAME)
public class UploadFileAction extends MultiAction {

  public static final String TAG = UploadFileAction.class.getName();

  public static final String DOMAIN_NAME = "/biz/uploadFile.action";

  public static final String ACTION_UPLOAD_FILE = "uploadFile";

  @Inject
  private UpLoadFileService upLoadFileServce;
  
  private PartyApplyService partyApplyService;

  public ModelAndView uploadFile(ActionRequest request) {
    UploadFileForm form = (UploadFileForm)request.getParameterValue("UploadFileForm");

    // The request handler must be a FileUploadCallback; both failure paths below report through
    // it.
    FileUploadCallback fileUploadCallback = (FileUploadCallback)request.getHandler();

    try {
      // Any exception from here on, including get(0) on an empty list, is caught and reported as a
      // failure to obtain the upload address.
      List<AttachmentItem> listAttach = partyApplyService.applyPartyDataUpload("0.D",1);

      List<MicroAttachmentItem> microAttachments = new ArrayList<MicroAttachmentItem>();
      MicroAttachmentItem mItem = new MicroAttachmentItem();
      mItem.setAttachmentType(listAttach.get(0).getAttachmentType());
      mItem.setIdUnderType(listAttach.get(0).getIdUnderType());
      mItem.setMicroAttachmentType(form.getMicroAttachmentType());

      microAttachments.add(mItem);
      
      File sourceFile = new File(form.getFileUri());

      // A missing source file is reported through the callback with a "source image does not
      // exist" message, and no upload is started.
      if (sourceFile.exists()) {
        upLoadFileServce.startUpload(fileUploadCallback, mItem, sourceFile);
      } else
        fileUploadCallback.uploadFailed(form.getMicroAttachmentType(), "原始图片不存在");
    } catch (Exception ex) {
      Log.e(TAG, "", ex);
      fileUploadCallback.uploadFailed(form.getMicroAttachmentType(), "获取上传地址失败");
    }

    return null;
  }
}
