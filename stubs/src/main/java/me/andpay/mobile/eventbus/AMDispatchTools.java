// Stand-in for the event-dispatch library me.andpay.mobile.eventbus: runs blocks on one background thread.
package me.andpay.mobile.eventbus;

import android.util.Log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public final class AMDispatchTools {

    private static final String TAG = AMDispatchTools.class.getSimpleName();

    /** One daemon thread, so blocks run in the order they were dispatched and never keep the process alive. */
    private static final ExecutorService BACKGROUND = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "AMDispatchTools-background");
            t.setDaemon(true);
            return t;
        }
    });

    private AMDispatchTools() {
    }

    /** A block that throws is logged and does not stop the blocks after it. */
    public static void dispatchToBackground(final AMBlock block) {
        BACKGROUND.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    block.invokeBlock();
                } catch (Throwable t) {
                    Log.e(TAG, "block failed", t);
                }
            }
        });
    }
}
