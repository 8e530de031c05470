package me.andpay.ebiz.biz.callback;

import me.andpay.ac.term.api.open.ApplyPartyResponse;

/**
 * Answers of /biz/apply.action applyParty: the application was accepted (with its id) or refused.
 */
public interface ApplyPartyCallback {

	void applyPartySuccess(ApplyPartyResponse response);

	void applyPartyFailed(String errorMsg);
}
