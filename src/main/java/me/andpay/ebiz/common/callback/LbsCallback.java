/*
 * Receives a location lookup result, or a call without details when the lookup fails.
 */
package me.andpay.ebiz.common.callback;

import me.andpay.ac.term.api.lbs.LocateResult;

public interface LbsCallback {
	
	public void dealResult(LocateResult result);
	
	public void excptionHandle();

}
