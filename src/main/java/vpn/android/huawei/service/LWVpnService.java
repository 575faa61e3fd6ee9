/*
 * Runs the VPN tunnel as an Android VpnService and serves a bound interface that lets screens
 * start and stop it, read its state and register callbacks. start stores the profile and has a new
 * thread build the tun interface in setup, which launches an LWVPNThread with it plus a
 * TrafficMonitorThread. Stop calls, a VPN revoke, low memory and stop broadcasts all end in
 * stopV2ray, which tears those threads down and stops the service. State changes go to every
 * registered callback from the main looper, and while at least one callback is registered a
 * one-second timer pushes traffic rates and totals. The callback list, timer and state are shared
 * between binder threads, the timer thread and the main thread.
 */
package vpn.android.huawei.service;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.VpnService;
import android.os.Handler;
import android.os.IBinder;
import android.os.ParcelFileDescriptor;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import java.lang.ref.SoftReference;
import java.nio.ByteBuffer;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

import v2ray.Instance;

import vpn.android.huawei.AppLoader;
import vpn.android.huawei.ILWCallback;
import vpn.android.huawei.ILWService;
import vpn.android.huawei.LWProfile;
import vpn.android.huawei.model.TrafficMonitor;
import vpn.android.huawei.util.common.LWVPNThread;
import vpn.android.huawei.util.common.TrafficMonitorThread;
import vpn.android.huawei.util.common.Utils;

public class LWVpnService extends VpnService implements Runnable {
    public static final int NOTIFICATION_ID = 1;

    private ReceiveMessageHandler msgReceiver = null;
    private final String TAG = "XMVpnService";
    /**
     * Stub built in the constructor and returned by onBind only for the app's own action; its
     * methods run on binder threads, not on the main thread.
     */
    public final ILWService binder;
    /**
     * Last value applied by changeState, also read by getState from binder threads; it starts at
     * 4, which BaseConn's callback treats as disconnected.
     */
    private volatile int state = 4;

    private ParcelFileDescriptor mInterface;
    public Instance v2rayInstance;
    public static final int NOTIFICATION_PENDING_INTENT_CONTENT = 0;
    public static final int NOTIFICATION_PENDING_INTENT_STOP_V2RAY = 1;
    private NotificationManager mNotificationManager = null;
    private NotificationCompat.Builder mBuilder = null;
    private ByteBuffer buffer = ByteBuffer.allocate(1501);
    /**
     * Thread of the current tunnel, null when none runs; setup stops and joins it before starting
     * another, while stopV2ray stops it without waiting.
     */
    public LWVPNThread vpnThread = null;
    private TrafficMonitorThread trafficMonitorThread=null;
    /**
     * Stored by startV2ray before its thread runs setup, which reads the app list from it.
     */
    private LWProfile profile;

    public LWVpnService() {
        binder = new ILWService.Stub() {
            @Override
            public int getState() {
                return state;
            }

            @Override
            public void start(LWProfile profile) {
                // Returns once the setup thread is started, before the tunnel is up; the client
                // learns the outcome through stateChanged.
                startV2ray(profile);
            }

            @Override
            public void stop() {
                stopV2ray();
            }

            // Synchronized on the stub, so the timer creation here and the cancelling in
            // unregisterCallback never interleave between two clients.
            @Override
            public synchronized void registerCallback(ILWCallback callback) throws RemoteException {
                // The count is the list's own, so a duplicate register (which replaces the
                // callback's entry) does not inflate it.
                if (callback != null && callbacks.register(callback)) {
                    callbacksCount = callbacks.getRegisteredCallbackCount();
                    if (callbacksCount != 0) {
                        // One shared timer serves every client; it is created on the first
                        // registration and cancelled in unregisterCallback when the count returns
                        // to 0, or when the service is destroyed.
                        if (timer == null) {
                            TimerTask task = new TimerTask() {
                                @Override
                                public void run() {
                                    // Clients hear from the timer only on ticks where updateRate
                                    // returns true; the broadcast is posted to the application
                                    // handler rather than run on this timer thread.
                                    if (TrafficMonitor.updateRate()) {
                                        updateTrafficRate();
                                    }
                                }
                            };
                            timer = new Timer(true);
                            timer.schedule(task, 1000, 1000);    //延时1000ms后执行，1000ms执行一次
                        }
                    }
                    // Gives the new client current figures at once instead of after the first
                    // tick; a RemoteException from this client goes back to the caller after the
                    // registration has already counted.
                    TrafficMonitor.updateRate();
                    callback.trafficUpdated(TrafficMonitor.txRate, TrafficMonitor.rxRate, TrafficMonitor.txTotal, TrafficMonitor.rxTotal);
                }
            }

            @Override
            public synchronized void unregisterCallback(ILWCallback callback) {
                // unregister returns false for an unknown callback, so the count and the timer are
                // then left alone.
                if (callback != null && callbacks.unregister(callback)) {
                    callbacksCount = callbacks.getRegisteredCallbackCount();
                    if (callbacksCount == 0) {
                        if (timer != null) {
                            timer.cancel();
                            timer = null;
                        }
                    }
                }
            }
        };
    }

    /**
     * RemoteCallbackList drops a callback whose process dies; each beginBroadcast needs its
     * finishBroadcast before another broadcast may begin.
     */
    private RemoteCallbackList callbacks = new RemoteCallbackList();
    private int callbacksCount;
    private LWNotification notification;
    private Timer timer;

    @Override
    public void onCreate() {
        super.onCreate();
        msgReceiver = new ReceiveMessageHandler(this);
        try {
            IntentFilter filter = new IntentFilter("vpn.android.huawei.action.service");
            filter.addAction(Intent.ACTION_SCREEN_ON);
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            filter.addAction(Intent.ACTION_USER_PRESENT);
            filter.addAction("vpn.android.huawei.action.start");
            filter.addAction("vpn.android.huawei.action.stop");
            // RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out, while the system's
            // screen and user-present broadcasts still arrive.
            registerReceiver(msgReceiver, filter, RECEIVER_NOT_EXPORTED);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs setup on a new thread so the binder call returns without waiting for setup's join on
     * the previous tunnel thread.
     */
    private void startV2ray(LWProfile profile) {
        this.profile = profile;
        new Thread(() -> {
            // An empty config shows a toast and starts nothing, leaving any running tunnel as it
            // was.
            if (profile.getConfig().length() > 0) {
                setup(profile.getConfig());

            } else {
                Utils.toast("\u914d\u7f6e\u6587\u4ef6\u9519\u8bef");
            }
        }).start();
    }

    /**
     * Every step checks for null, so stopping when nothing runs, or twice, only repeats
     * stopForeground, the notification destroy, the counter reset and stopSelf.
     */
    private void stopV2ray() {
        if (vpnThread != null) {
            vpnThread.stopThread();
            vpnThread = null;
        }
        cancelNotification();
        // Counters go back to zero so the next session starts from nothing.
        TrafficMonitor.reset();
        if (trafficMonitorThread != null) {
            trafficMonitorThread.stopThread();
            trafficMonitorThread = null;
        }
        this.stopSelf();
    }

    /**
     * The four figures are read on the application handler's thread at send time, so every client
     * in one broadcast receives the same values.
     */
    public void updateTrafficRate() {
        AppLoader.applicationHandler.post(() -> {
            long txRate = TrafficMonitor.txRate;
            long rxRate = TrafficMonitor.rxRate;
            long txTotal = TrafficMonitor.txTotal;
            long rxTotal = TrafficMonitor.rxTotal;

            int n = callbacks.beginBroadcast();
            // A failing client is printed and skipped; the loop goes on, so finishBroadcast is
            // always reached.
            for (int i = 0; i < n; i++) {
                try {
                    ((ILWCallback) callbacks.getBroadcastItem(i)).trafficUpdated(txRate, rxRate, txTotal, rxTotal);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            callbacks.finishBroadcast();
        });
    }

    /**
     * Posted to the main looper, so comparing and writing happen in posting order there; clients
     * are told only on a change, e.g. changeState(2) twice in a row sends one stateChanged(2, "").
     */
    public void changeState(int newState) {
        new Handler(getMainLooper()).post(() -> {
            if (state != newState) {
                int n = callbacks.beginBroadcast();
                for (int i = 0; i < n; i++) {
                    try {
                        ((ILWCallback) callbacks.getBroadcastItem(i)).stateChanged(newState, "");
                    } catch (Exception e) {
                    }
                }
                callbacks.finishBroadcast();
            }
            // Written after the broadcast, so a getState call arriving during it still returns the
            // old value.
            state = newState;
        });
    }

    @Override
    public IBinder onBind(Intent intent) {
        String action = intent.getAction();
        // The system binds with VpnService.SERVICE_INTERFACE and the screens with the app's own
        // action; any other action gets null.
        if (VpnService.SERVICE_INTERFACE.equals(action)) {
            return super.onBind(intent);
        }
        if ("vpn.android.huawei.SERVICE".equals(action)) {
            return (IBinder) binder;
        }
        return null;
    }

    public int getState() {
        return state;
    }


    public void run() {
    }

    @Override
    public void onRevoke() {
        // Called when the user or another VPN app takes the VPN away; the tunnel is torn down
        // before the default handling.
        stopV2ray();
        super.onRevoke();
    }

    @Override
    public void onLowMemory() {
        stopV2ray();
        super.onLowMemory();
    }

    @Override
    public void onDestroy() {
        // Releases the receiver, the foreground notification and the shared traffic timer, which
        // would otherwise keep firing after the service is gone.
        super.onDestroy();
        unregisterReceiver(msgReceiver);
        cancelNotification();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Builds the tun interface, replaces any running tunnel thread and starts a new one with a
     * fresh traffic monitor. A non-null intent from prepare means consent is missing or held by
     * another VPN app; setup then returns with nothing started.
     */
    public void setup(String config) {
        if (prepare(this) != null) {
            return;
        }

        Builder builder = new Builder();
        builder.setMtu(1500);
        builder.addAddress("10.233.233.233", 30);

        builder.addRoute("0.0.0.0", 0);
        builder.addDnsServer("8.8.8.8");

        builder.setSession("V2Ray");
        String proxy  = profile.getAccelApp();
        // 仅代理指定应用，否则排除自身
        if(!proxy.equals("")) {
            // Comma-separated package list; empty entries are skipped, and a package that is not
            // installed is left out while the names after it are still added.
            String[] packages = proxy.split(",");

            // For "a.b,,c.d" the split yields "a.b", "" and "c.d"; the empty entry is skipped and
            // only a.b and c.d go through the tunnel.
            for (int i = 0; i < packages.length; i++)
                if (!TextUtils.isEmpty(packages[i]))
                    try {
                        builder.addAllowedApplication(packages[i]);
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
        }else {
            try {
                // Allowed and disallowed lists cannot be mixed on one Builder, so this branch only
                // excludes; every other app is routed and this app's own traffic stays outside the
                // tunnel.
                builder.addDisallowedApplication(getPackageName());
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        // A tunnel that still runs ends first: its thread closes its interface and reports 4
        // before the new one reports 2.
        if (vpnThread != null) {
            vpnThread.stopThread();
            try {
                vpnThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        if (trafficMonitorThread != null) {
            // The old monitor thread is stopped but not joined; a new one replaces it below.
            trafficMonitorThread.stopThread();
        }
        mInterface = builder.establish();

        vpnThread = new LWVPNThread(this,mInterface, v2rayInstance, config);
        vpnThread.start();
        notification = new LWNotification(this, false);

        // Reset after the new thread starts so the counters cover only this session.
        TrafficMonitor.reset();

        trafficMonitorThread = new TrafficMonitorThread();
        trafficMonitorThread.start();
        Log.e(TAG, "TrafficMonitorThread start");
    }

    private void cancelNotification() {
        stopForeground(true);

        if (notification != null) {
            notification.destroy();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The intent is not read, so start requests only keep the service alive and let the system
        // recreate it after killing it; the tunnel still starts only through the binder.
        return START_STICKY;
    }

    /**
     * Handles the broadcasts registered in onCreate; a stop comes either from an int extra "key"
     * equal to 4 or from the stop action, and the other cases only log.
     */
    private class ReceiveMessageHandler extends BroadcastReceiver {
        private SoftReference<LWVpnService> mReference;

        public ReceiveMessageHandler(LWVpnService service) {
            mReference = new SoftReference<LWVpnService>(service);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            LWVpnService service = mReference.get();
            int key = intent.getIntExtra("key", 0);
            switch (key) {
                case 1:
                    break;
                case 2:
                    Log.d("vpn.android.huawei", "MSG_UNREGISTER_CLIENT");
                    break;
                case 3:
                    Log.d("vpn.android.huawei", "MSG_STATE_START");
                    break;
                case 4:
                    Log.e("service", "MSG_STATE_STOP ");
                    if(service!=null){
                        service.stopV2ray();
                    }
                    break;
                default:
                    break;
            }

            // Checked apart from key, so an intent carrying both the stop action and key 4 runs
            // stopV2ray twice; the user-present and start actions fall to default.
            switch (Objects.requireNonNull(intent.getAction())) {
                case Intent.ACTION_SCREEN_OFF:
                    Log.d("vpn.android.huawei", "SCREEN_OFF, stop querying stats");
                    break;
                case Intent.ACTION_SCREEN_ON:
                    Log.d("vpn.android.huawei", "SCREEN_ON, start querying stats");
                    break;
                case "vpn.android.huawei.action.stop":
                    Log.e(TAG, "BROADCAST_ACTION_V2RAY_STOP stopV2ray");
                    if(service!=null){
                        service.stopV2ray();
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
