package vpn.android.huawei.util.common;

import android.os.Handler;
import android.os.Looper;

/**
 * Delayed work of a screen; postMainRunnable runs it on the main thread, where views may be
 * touched. The name only labels the queue.
 */
public class DispatchQueue {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public DispatchQueue(String name) {
    }

    public void postMainRunnable(Runnable runnable, long delay) {
        mainHandler.postDelayed(runnable, delay);
    }
}
