/*
 * Holds one SessionContext at a time: createSession replaces it, invalidSession clears it to null,
 * and availability simply means non-null.
 */
package me.andpay.ebiz.common.session;

public class SessionManager {
	
	public SessionContext sessionConext;
	
	public SessionManager(){}

	public void createSession(final SessionContext sessionContext){
		this.sessionConext = sessionContext;
	}
	
	public void invalidSession(){
		this.sessionConext = null;
	}
	
	public SessionContext getSessionContext(){
		return this.sessionConext;
	}
	
	public boolean sessionIsAvailable(){
		return this.sessionConext != null;
	}

}
