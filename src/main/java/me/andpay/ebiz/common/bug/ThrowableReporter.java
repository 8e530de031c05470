/*
 * Contract for submitting errors to a reporting backend, given as a throwable, as a throwable with
 * an extra object, or as a message with string context.
 */
package me.andpay.ebiz.common.bug;

import java.util.Map;

public interface ThrowableReporter {

	public void submitError(Throwable throwable, Object astrack);
	
	public void submitError(Throwable throwable);
	
	public void submitError(String errorMessage, Map<String,String> context);
}
