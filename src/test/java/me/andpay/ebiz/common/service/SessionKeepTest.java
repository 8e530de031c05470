package me.andpay.ebiz.common.service;

import static me.andpay.ebiz.test.ScreenDriver.*;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import me.andpay.ebiz.test.StandInServerRule;
import roboguice.RoboGuice;

/**
 * Session keep-alive: from login SessionKeepService calls TimeService on the server every
 * few seconds, stops while offline, and AposNetworkChangeReceiver starts it again (after restarting
 * the transport) when the network comes back. Each runner thread is one call then a 3 s pause; a
 * call that fails (e.g. offline) is retried every 30 s, so the network goes down only in a pause.
 */
@RunWith(RobolectricTestRunner.class)
public class SessionKeepTest {

	@Rule
	public StandInServerRule server = new StandInServerRule();

	private SessionKeepService keep;

	private ConnectivityManager connectivity;

	private NetworkInfo network;

	@Before
	public void logInAndKeepAlive() throws Exception {
		logIn("13900139000", "654321", null);
		keep = RoboGuice.getInjector(RuntimeEnvironment.getApplication()).getInstance(SessionKeepService.class);
		connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(
				Context.CONNECTIVITY_SERVICE);
		network = connectivity.getActiveNetworkInfo();
		assertNotNull("keep-alive started at login", runner());
		waitForNextCall();
	}

	@Test
	public void keepAliveStopsOffline() throws Exception {
		goOfflineAndWaitForStop();
	}

	@Test
	public void networkBackStartsKeepAliveAgain() throws Exception {
		goOfflineAndWaitForStop();

		shadowOf(connectivity).setActiveNetworkInfo(network);
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		idle();

		waitForNextCall(); // started by the receiver and answered
	}

	@Test
	public void runnerRetryingUnreachableServerEndsWhenReplaced() throws Exception {
		ReflectionHelpers.<standin.server.StandInServer>getField(server, "server").stop();
		waitUntil("a failed call waiting to be retried", new Callable<Boolean>() {
			public Boolean call() {
				return sleepingIn(runner(), "getTime");
			}
		});
		Thread old = runner();
		final AtomicReference<Throwable> uncaught = new AtomicReference<Throwable>();
		old.setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			public void uncaughtException(Thread thread, Throwable ex) {
				uncaught.set(ex);
			}
		});

		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		idle();

		old.join(5000);
		assertNull("nothing uncaught in the replaced runner", uncaught.get());
		assertFalse("the replaced runner ended", old.isAlive());
	}

	private void goOfflineAndWaitForStop() throws Exception {
		shadowOf(connectivity).setActiveNetworkInfo(null);
		waitUntil("keep-alive to stop offline", new Callable<Boolean>() {
			public Boolean call() {
				return !runner().isAlive();
			}
		});
	}

	/** Waits until a later runner than the current one had its call answered and pauses. */
	private void waitForNextCall() throws Exception {
		final Thread current = runner();
		waitUntil("a TimeService call answered", new Callable<Boolean>() {
			public Boolean call() {
				return runner() != current && sleepingIn(runner(), "run");
			}
		});
	}

	/** Sleeping in run (the runner's own pause) or in getTime (the wait to retry a failed call). */
	private static boolean sleepingIn(Thread runner, String method) {
		StackTraceElement[] stack = runner.getStackTrace();
		for (int i = 1; i < stack.length; i++) {
			if (stack[i].getClassName().startsWith(SessionKeepService.class.getName())) {
				return stack[i].getMethodName().equals(method) && stack[i - 1].getMethodName().equals("sleep");
			}
		}
		return false;
	}

	private Thread runner() {
		return ReflectionHelpers.getField(keep, "thread");
	}
}
