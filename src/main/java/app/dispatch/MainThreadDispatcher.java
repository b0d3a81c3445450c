/*
 * Routes a message to the superclass's runOnMainThread handling on the Android main thread. A
 * lazily created singleton holds a Handler bound to the main Looper. A call from any other thread
 * is reposted through that Handler and re-enters the same method on the main thread.
 */
package app.dispatch;

import android.os.Handler;
import android.os.Looper;

import core.Dispatcher;

public class MainThreadDispatcher extends Dispatcher {
    /**
     * volatile makes the double-checked locking in getInstance work, so other threads never see a
     * partly constructed instance.
     */
    private static volatile MainThreadDispatcher instance;
    private Handler mainHandler;

    private MainThreadDispatcher() {
        // Get the handler for the main thread (the UI thread)
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public static MainThreadDispatcher getInstance() {
        if (instance == null) {
            synchronized (MainThreadDispatcher.class) {
                if (instance == null) {
                    instance = new MainThreadDispatcher();
                }
            }
        }
        return instance;
    }

    @Override
    public void runOnMainThread(final Object message) {
        // A thread without a Looper gets null from myLooper, which also differs, so its message is
        // posted too.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    MainThreadDispatcher.getInstance().runOnMainThread(message);
                }
            });
        } else {
            // Already on the main thread, invoke method directly
            super.runOnMainThread(message);
        }
    }
}
