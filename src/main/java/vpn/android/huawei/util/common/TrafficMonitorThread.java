package vpn.android.huawei.util.common;

import android.net.TrafficStats;
import android.os.Process;

import vpn.android.huawei.model.TrafficMonitor;

/**
 * Reads this app's traffic once a second (the engine's connections carry the tunnel's traffic)
 * into TrafficMonitor, counted from when the thread starts.
 */
public class TrafficMonitorThread extends Thread {
    private volatile boolean running = true;

    public TrafficMonitorThread() {
        super("TrafficMonitorThread");
        setDaemon(true);
    }

    @Override
    public void run() {
        int uid = Process.myUid();
        long txStart = TrafficStats.getUidTxBytes(uid);
        long rxStart = TrafficStats.getUidRxBytes(uid);
        while (running) {
            long tx = TrafficStats.getUidTxBytes(uid);
            long rx = TrafficStats.getUidRxBytes(uid);
            // UNSUPPORTED (-1) where the device keeps no count.
            if (tx != TrafficStats.UNSUPPORTED && rx != TrafficStats.UNSUPPORTED) {
                TrafficMonitor.update(tx - txStart, rx - rxStart);
            }
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                break;
            }
        }
    }

    public void stopThread() {
        running = false;
        interrupt();
    }
}
