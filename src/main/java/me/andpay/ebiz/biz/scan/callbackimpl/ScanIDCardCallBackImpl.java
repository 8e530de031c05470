/*
 * Drives the ID-card scanning screen from OCR engine events. The init and start events update the
 * hint text and repaint the preview on the UI thread. A captured image path is passed to the
 * activity's upload method. Engine or camera failures show a non-cancelable dialog that finishes
 * the activity. The bank-card success callbacks are empty here.
 */
package me.andpay.ebiz.biz.scan.callbackimpl;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import me.andpay.ebiz.biz.scan.ScanIDCardActivity;
import me.andpay.mobile.ocr.callback.ScanBaseCallback;
import me.andpay.mobile.ocr.model.BankcardResult;

public class ScanIDCardCallBackImpl implements ScanBaseCallback {
    /**
     * Package-private so the callbacks can use the activity's tipsTitle and mPreview fields.
     */
    ScanIDCardActivity scanIDCardActivity;

    public ScanIDCardCallBackImpl(Activity activity){
        // The cast fails with ClassCastException for any activity other than ScanIDCardActivity.
        this.scanIDCardActivity =  (ScanIDCardActivity) activity;
    }
    /**
     * 初始化引擎失败
     *
     * @param msg 错误消息
     */
    @Override
    public void initEngineError(final String msg) {
        showWarning(msg);
    }

    @Override
    public void ScanError() {
        scanIDCardActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
            }
        });
    }
    /**
     * 初始化试别引擎中。。
     */
    @Override
    public void initScan() {
        scanIDCardActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // The border is cleared before the hint is reset, so a previous detection outline
                // does not stay on screen.
                scanIDCardActivity.mPreview.showBorder(null,false);
                scanIDCardActivity.tipsTitle.setText("为了成功识别身份证号，请尽量对齐边缘");
                scanIDCardActivity.mPreview.invalidate();
            }
        });

    }

    /**
     * 识别过程
     */
    @Override
    public void startScan() {
        scanIDCardActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                scanIDCardActivity.tipsTitle.setText("识别中...");
                // Forces the preview to redraw so the new state is visible straight away.
                scanIDCardActivity.mPreview.invalidate();
            }
        });

    }
    /**
     * 识别结束
     */
    @Override
    public void ScanSeccess() {

    }

    /**
     * 识别身份证
     * @param path 识别成功图片地址
     */

    @Override
    public void scanCard(String path) {
        // Unlike the other callbacks, this is not posted to the UI thread, so the upload starts on
        // whatever thread the engine calls from.
        scanIDCardActivity.uploadIDCardImage(path);
    }

    /**
     * 打开相机失败
     * @param errorMsg
     */
    @Override
    public void openCameraError(String errorMsg) {
        showWarning(errorMsg);
    }

    @Override
    public void ScanSeccess(String number, String path) {

    }

    @Override
    public void scanSuccess(BankcardResult result, String path) {

    }

    /**
     * Shared by engine-init and camera-open failures: the message is shown as-is, and OK finishes
     * the activity because scanning cannot go on.
     */
    private void showWarning(final String msg){
        scanIDCardActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(scanIDCardActivity).setMessage(
                        msg)
                        .setNegativeButton(android.R.string.ok, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                scanIDCardActivity.finish();
                            }
                        }).setCancelable(false).create().show();
            }
        });
    }
}
