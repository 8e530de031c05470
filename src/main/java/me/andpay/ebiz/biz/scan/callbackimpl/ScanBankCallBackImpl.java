/*
 * Receives bank-card OCR results and turns them into screen changes on the scanning activity. The
 * OCR engine reports through the ScanBaseCallback methods; only engine-init failure and the two
 * success variants do anything here, and the rest are left empty. Each active callback posts its
 * work with runOnUiThread, so it may be called from a non-UI thread. On success the recognised
 * number and image path go to ShowBankCardActivity, and the scanner finishes; on init failure a
 * blocking dialog finishes it.
 */
package me.andpay.ebiz.biz.scan.callbackimpl;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

import me.andpay.ebiz.biz.scan.ScanBankCardActivity;
import me.andpay.ebiz.biz.scan.ShowBankCardActivity;
import me.andpay.mobile.ocr.callback.ScanBaseCallback;
import me.andpay.mobile.ocr.model.BankcardResult;
import me.andpay.mobile.ocr.utils.ScanContants;

/**
 * 银行卡扫描结果回调
 */

public class ScanBankCallBackImpl implements ScanBaseCallback {
    /**
     * Held as the concrete activity type so the callbacks can reach its tv_title and mPreview
     * views directly.
     */
    private ScanBankCardActivity scanBankCardActivity;

    /**
     * The cast throws ClassCastException unless the passed activity really is a
     * ScanBankCardActivity.
     */
    public ScanBankCallBackImpl(Activity scanBankCardActivity){
        this.scanBankCardActivity =  (ScanBankCardActivity) scanBankCardActivity;
    }
    @Override
    public void initEngineError(final String msg) {
        // The dialog is non-cancelable, so its OK button is the only way out, and that button
        // closes the scanner.
        scanBankCardActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(scanBankCardActivity).setMessage(
                        "识别失败 "+msg)
                        .setNegativeButton(android.R.string.ok, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                scanBankCardActivity.finish();
                            }
                        }).setCancelable(false).create().show();
            }
        });
    }

    @Override
    public void ScanError() {

    }

    @Override
    public void initScan() {

    }

    @Override
    public void scanCard(String path) {

    }

    @Override
    public void openCameraError(String errorMsg) {

    }
    @Override
    public void ScanSeccess() {

    }

    @Override
    public void startScan() {

    }
    @Override
    public void ScanSeccess(final String number,final String path) {
        // Number-only success path: the card number and image path are the only extras the result
        // screen gets.
        scanBankCardActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                scanBankCardActivity.tv_title.setText("识别成功");
                scanBankCardActivity.mPreview.invalidate();

                Map<String, Object> configs = new HashMap<String, Object>();
                Intent intent = new Intent(scanBankCardActivity,ShowBankCardActivity.class);
                intent.putExtra(ScanContants.BANK_CARD_NUM,number);
                intent.putExtra(ScanContants.BANK_CARD_PATH,path);
                scanBankCardActivity.startActivity(intent);
                scanBankCardActivity.finish();
            }
        });

    }

    /**
     * Full success path, which also passes the cardholder name read by the engine.
     */
    @Override
    public void scanSuccess(final BankcardResult bankcardResult, final String path) {
        scanBankCardActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                scanBankCardActivity.mPreview.invalidate();

                // The scanner hands its result on by starting the next screen and then finishing
                // itself, so Back from the result screen does not return to the camera.
                Intent intent = new Intent(scanBankCardActivity,ShowBankCardActivity.class);
                intent.putExtra(ScanContants.BANK_CARD_NUM,bankcardResult.getCardNumber());
                intent.putExtra(ScanContants.BANK_CARD_PATH,path);
                intent.putExtra(ScanContants.BANK_CARD_HOLDER_NAME,bankcardResult.getCardHoldername());
                scanBankCardActivity.startActivity(intent);
                scanBankCardActivity.finish();
                // The title is put back to the alignment hint after finish() has been requested.
                scanBankCardActivity.tv_title.setText("为了成功识别银行卡号，请尽量对齐边缘。");
            }
        });
    }
}
