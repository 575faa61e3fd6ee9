package vpn.android.huawei.model;

import android.os.SystemClock;

/**
 * The tunnel's traffic: totals since the tunnel started (bytes) and the rates (bytes a second)
 * worked out from them at each updateRate.
 */
public class TrafficMonitor {
    public static long txRate;
    public static long rxRate;
    public static long txTotal;
    public static long rxTotal;
    private static long txLast;
    private static long rxLast;
    private static long timestampLast;
    private static boolean dirty = true;

    /**
     * Works out the rates since the last call; true when they changed (the clients need telling).
     */
    public static synchronized boolean updateRate() {
        long now = SystemClock.elapsedRealtime();
        long delta = now - timestampLast;
        boolean updated = false;
        if (delta != 0) {
            if (dirty) {
                txRate = (txTotal - txLast) * 1000 / delta;
                rxRate = (rxTotal - rxLast) * 1000 / delta;
                txLast = txTotal;
                rxLast = rxTotal;
                dirty = false;
                updated = true;
            } else {
                if (txRate != 0) {
                    txRate = 0;
                    updated = true;
                }
                if (rxRate != 0) {
                    rxRate = 0;
                    updated = true;
                }
            }
            timestampLast = now;
        }
        return updated;
    }

    /** New totals (bytes since the tunnel started). */
    public static synchronized void update(long tx, long rx) {
        if (txTotal != tx) {
            txTotal = tx;
            dirty = true;
        }
        if (rxTotal != rx) {
            rxTotal = rx;
            dirty = true;
        }
    }

    public static synchronized void reset() {
        txRate = 0;
        rxRate = 0;
        txTotal = 0;
        rxTotal = 0;
        txLast = 0;
        rxLast = 0;
        dirty = true;
    }
}
