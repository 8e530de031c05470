// Stand-in for the card-scanning SDK me.andpay.mobile.ocr: what a ScanManager tells the screen (spellings as the SDK has them).
package me.andpay.mobile.ocr.callback;

import me.andpay.mobile.ocr.model.BankcardResult;

public interface ScanBaseCallback {

    /** The recognition engine could not start. */
    void initEngineError(String msg);

    /** A photo held no readable card. */
    void ScanError();

    /** The scan was reset for a new attempt. */
    void initScan();

    /** An ID card was photographed; its recognition is the app's business. */
    void scanCard(String path);

    void openCameraError(String errorMsg);

    /** The app declared the scan finished. */
    void ScanSeccess();

    /** Scanning began. */
    void startScan();

    /** A bank card was read; it carries no holder's name. */
    void ScanSeccess(String number, String path);

    /** A bank card was read with its holder's name. */
    void scanSuccess(BankcardResult result, String path);
}
