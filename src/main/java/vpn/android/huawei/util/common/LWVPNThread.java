package vpn.android.huawei.util.common;

import android.os.ParcelFileDescriptor;
import android.util.Log;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

import v2ray.Instance;
import vpn.android.huawei.service.LWVpnService;
import vpn.android.huawei.service.MyPackFlow;

/**
 * Runs the v2ray engine over the tunnel: packets read from the tunnel go to the engine, the
 * engine's packets go back through MyPackFlow. Reports 2 (connected) when the engine runs and 4
 * (stopped) when it ends.
 */
public class LWVPNThread extends Thread {
    private static final String TAG = "LWVPNThread";
    private final LWVpnService service;
    private final ParcelFileDescriptor tun;
    private final Instance instance;
    private final String config;
    private volatile boolean running = true;

    public LWVPNThread(LWVpnService service, ParcelFileDescriptor tun, Instance instance, String config) {
        super(TAG);
        this.service = service;
        this.tun = tun;
        this.instance = instance != null ? instance : new Instance();
        this.config = config;
    }

    @Override
    public void run() {
        try {
            FileInputStream in = new FileInputStream(tun.getFileDescriptor());
            instance.start(config, new MyPackFlow(new FileOutputStream(tun.getFileDescriptor())));
            service.changeState(2);
            byte[] packet = new byte[1501];
            while (running) {
                // The tunnel's descriptor is non-blocking: no packet reads as 0 (or -1), so wait a
                // little before the next read.
                int n = in.read(packet);
                if (n > 0) {
                    instance.inputPacket(Arrays.copyOf(packet, n));
                } else {
                    Thread.sleep(100);
                }
            }
        } catch (Exception e) {
            if (running) {
                Log.e(TAG, "tunnel ended", e);
            }
        } finally {
            instance.stop();
            try {
                if (tun != null) {
                    tun.close();
                }
            } catch (IOException ignored) {
            }
            service.changeState(4);
        }
    }

    public void stopThread() {
        running = false;
        interrupt();
    }
}
