package me.andpay.timobileframework.bugsense;

import com.google.inject.Inject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Catches the throwables a thread doesn't: each is recorded, handed to every registered handler
 * that supports it, then to the thread's former handler (which ends the process).
 */
public class ThrowableSense {

	private static final List<ThrowableHandler> handlers = new CopyOnWriteArrayList<ThrowableHandler>();

	@Inject
	private static ThrowableRecorder recorder;

	/**
	 * One handler of each class: a later one replaces an earlier one.
	 */
	public static void addHandler(ThrowableHandler handler) {
		for (ThrowableHandler old : handlers) {
			if (old.getClass() == handler.getClass()) {
				handlers.remove(old);
			}
		}
		handlers.add(handler);
	}

	public static void caughtThrowable(Thread thread) {
		Thread.UncaughtExceptionHandler current = thread.getUncaughtExceptionHandler();
		if (!(current instanceof SenseHandler)) {
			thread.setUncaughtExceptionHandler(new SenseHandler(current));
		}
	}

	/**
	 * Records the throwable and hands it to the handlers that support it; false if none does.
	 */
	public static boolean processThrowable(Thread thread, Throwable ex) {
		if (recorder != null) {
			recorder.record(ex);
		}
		boolean handled = false;
		for (ThrowableHandler handler : handlers) {
			if (handler.isSupport(thread, ex)) {
				handler.processThrowable(new ThrowableInfo(thread, ex));
				handled = true;
			}
		}
		return handled;
	}

	/**
	 * True if the throwable or one of its causes is an instance of the type.
	 */
	public static boolean isAssignThrowable(Throwable ex, Class<?> type) {
		for (Throwable t = ex; t != null; t = t.getCause()) {
			if (type.isInstance(t)) {
				return true;
			}
		}
		return false;
	}

	private static class SenseHandler implements Thread.UncaughtExceptionHandler {

		private final Thread.UncaughtExceptionHandler former;

		SenseHandler(Thread.UncaughtExceptionHandler former) {
			this.former = former;
		}

		@Override
		public void uncaughtException(Thread thread, Throwable ex) {
			try {
				processThrowable(thread, ex);
			} finally {
				if (former != null) {
					former.uncaughtException(thread, ex);
				}
			}
		}
	}
}
