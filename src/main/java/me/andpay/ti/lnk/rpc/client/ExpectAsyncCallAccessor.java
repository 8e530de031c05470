/*
 * Hands out a recorded async expectation once. It wraps the result and its timeout in a holder and
 * clears both stored values, or returns null when no result is set.
 */
package me.andpay.ti.lnk.rpc.client;

import me.andpay.ti.lnk.api.AsyncCallResult;
import me.andpay.ti.lnk.api.ExpectAsyncCall;

public class ExpectAsyncCallAccessor extends ExpectAsyncCall {

	public static AsyncCallResultHolder getAsyncCallResult() {
		AsyncCallResult result =
			callResultHolder.get();

		AsyncCallResultHolder holder = null;

		if(result == null)
			return holder;

		holder = new AsyncCallResultHolder();
		holder.setAsyncCallResult(result);

		long timeout =
			timeoutHolder.get();

		holder.setTimeout(timeout);

		callResultHolder.remove();
		timeoutHolder.remove();

		return holder;
	}

}
