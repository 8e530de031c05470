/*
 * Receives the result of uploading an ID-card photo for ScanIDCardActivity. A successful upload
 * passes the returned MicroAttachmentItem to regionIDCard, and a failure passes only the error
 * message to upLoadField, ignoring the attachment type. Network errors go through the parent's
 * handling and then a dialog asking whether to skip recognition or keep waiting.
 */
package me.andpay.ebiz.biz.callback.impl;

import android.app.Activity;

import me.andpay.ac.term.api.open.MicroAttachmentItem;
import me.andpay.ebiz.biz.callback.FileUploadCallback;
import me.andpay.ebiz.biz.scan.ScanIDCardActivity;
import me.andpay.ebiz.common.bug.AfterProcessWithErrorHandler;
import me.andpay.timobileframework.mvc.ModelAndView;
import me.andpay.timobileframework.mvc.anno.CallBackHandler;

@CallBackHandler
public class ScanFileUploadImpl extends AfterProcessWithErrorHandler implements FileUploadCallback
{

    private ScanIDCardActivity scanIDCardActivity;

    @Override
    public void afterRequest(ModelAndView mv)
    {

    }

    /**
     * The Activity is cast, so it must be a ScanIDCardActivity or a ClassCastException is thrown;
     * the setter can later replace the target.
     */
    public ScanFileUploadImpl(Activity activity)
    {
        super(activity);
        this.scanIDCardActivity = (ScanIDCardActivity) activity;
    }


    @Override
    public void uploadSuccess(MicroAttachmentItem item)
    {
        scanIDCardActivity.regionIDCard(item);
    }

    @Override
    public void uploadFailed(String microAttachmentType, String errorMsg)
    {
        scanIDCardActivity.upLoadField(errorMsg);
    }

    /**
     * @param credentialsPhotoActivity the credentialsPhotoActivity to set
     */
    public void setCredentialsPhotoActivity(ScanIDCardActivity credentialsPhotoActivity)
    {
        this.scanIDCardActivity = credentialsPhotoActivity;
    }

    /**
     * @return the credentialsPhotoActivity
     */
    public ScanIDCardActivity getCredentialsPhotoActivity()
    {
        return scanIDCardActivity;
    }

    //改写网络超时，由用户选择继续等待或是跳过识别
    @Override
    protected void processNetworkError() {
        super.processNetworkError();
        String title = "网络超时，您确认照片清晰，跳过识别？";
        String negative = "跳过";
        String positive = "等待";
        scanIDCardActivity.showErrorNetDialog(title,negative,positive);
    }
}
