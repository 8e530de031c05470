/*
 * Called when a remote call fails; the returned NextStep decides what follows.
 */
package me.andpay.ti.lnk.rpc;

import java.lang.reflect.Method;

public interface RemoteCallExceptionListener {

	NextStep onException(Method method, Object[] args, Throwable e, ExceptionListenerContext ctx);
}
