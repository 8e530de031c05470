/*
 * Passes the ID-card recognition result to ScanIDCardActivity: the scan response on success goes
 * to regionSuccess and the error message on failure to regionField. A network error makes no call
 * to the activity here.
 */
package me.andpay.ebiz.biz.callback.impl;

import me.andpay.ac.term.api.info.idcard.IdCardScanResponse;
import me.andpay.ebiz.biz.callback.ScanIDCardCallback;
import me.andpay.ebiz.biz.scan.ScanIDCardActivity;
import me.andpay.timobileframework.mvc.anno.CallBackHandler;

@CallBackHandler
public class ScanIDCardCallbackImpl implements ScanIDCardCallback
{

    private ScanIDCardActivity scanIDCardActivity;

    public ScanIDCardCallbackImpl(ScanIDCardActivity scanIDCardActivity)
    {
        this.scanIDCardActivity = scanIDCardActivity;
    }

    @Override
    public void getIdCardInfoSuccess(IdCardScanResponse idCardScanResponse)
    {
        scanIDCardActivity.regionSuccess(idCardScanResponse);

    }

    @Override
    public void getIdCardInfoFailed(String errorMsg)
    {
        scanIDCardActivity.regionField(errorMsg);

    }

    @Override
    public void networkError(String errorMsg)
    {

    }

}
