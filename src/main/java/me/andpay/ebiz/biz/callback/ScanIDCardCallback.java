package me.andpay.ebiz.biz.callback;

import me.andpay.ac.term.api.info.idcard.IdCardScanResponse;

/**
 * Answers of /biz/ScanIDCardAction.action sendIdCard (reading name and number from the uploaded
 * ID-card photo).
 */
public interface ScanIDCardCallback {

	void getIdCardInfoSuccess(IdCardScanResponse idCardScanResponse);

	void getIdCardInfoFailed(String errorMsg);

	void networkError(String errorMsg);
}
