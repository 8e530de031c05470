/*
 * Reports why keeping the session alive failed, either a network error or a failed login, each
 * with a message.
 */
package me.andpay.ebiz.common.callback;

public interface SessionKeepCallback {
	
	public void networkError(String message); 
	
	public void loginFaild(String message);
}
