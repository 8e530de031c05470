/*
 * Passes a call's exception to the listeners in sorted-set order, asking only those whose
 * exception class is a supertype of the current exception. The first result with step "0" or "1"
 * is returned at once. Otherwise step "2" is returned with the last exception, which is the
 * original one when no listener matches.
 */
package me.andpay.ti.lnk.rpc.client;

import java.lang.reflect.Method;
import java.util.SortedSet;
import java.util.TreeSet;

import me.andpay.ti.lnk.rpc.ExceptionListenerContext;
import me.andpay.ti.lnk.rpc.NextStep;
import me.andpay.ti.lnk.rpc.RemoteCallExceptionListener;

public class ExceptionListenerManager {

	private SortedSet<SortableExceptionListener> listeners =
		new TreeSet<SortableExceptionListener>();

	public NextStep catchException(
			Method method, Object[] args, Throwable e, ExceptionListenerContext ctx) {

		NextStep nextStep =
			null;

		for(SortableExceptionListener listener : listeners) {
			if(!listener.getExClazz().isAssignableFrom(e.getClass()))
				continue;

			nextStep =
				listener.getExceptionListener().onException(method, args, e, ctx);

			if(nextStep.getStep().equals("0")
			   || nextStep.getStep().equals("1")) {
				return nextStep;
			} else {
				// A non-null related object replaces the exception for later listeners. For
				// example, an IOException swapped for a RuntimeException no longer matches an
				// IOException listener.
				if(nextStep.getRelObject() != null)
					e =
						(Throwable)nextStep.getRelObject();
			}
		}

		nextStep =
			new NextStep();
		nextStep.setStep("2");
		nextStep.setRelObject(e);
		return nextStep;
	}

	public SortedSet<SortableExceptionListener> getListeners() {
		return listeners;
	}


	public void setListeners(SortedSet<SortableExceptionListener> listeners) {
		this.listeners = listeners;
	}
	
	
	public void registerExceptionListener(
			Class<? extends Throwable> exClazz,
			RemoteCallExceptionListener listener) {
		
		SortableExceptionListener lis =
			new SortableExceptionListener(exClazz, listener);
		
		// TreeSet.add keeps an existing equal element, so the equal entry is removed first to let
		// the new listener replace it.
		this.listeners.remove(lis);
		this.listeners.add(lis);
	}
}
