/*
 * Drives LWVpnService under Robolectric through its AIDL interface and a callback that records
 * each state and traffic report as text. The tests cover starting through V2RayServiceManager and
 * stopping by broadcast, refusing an empty config, passing on only real state changes, counting a
 * repeated callback registration once, and rebuilding the tunnel with the installed listed apps
 * when started again. The event list is synchronized because the service's threads and the main
 * looper both add to it. Each test must assign service, since the after-step unregisters the
 * callback from it and stops the service.
 */
package vpn.android.huawei.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.os.IBinder;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVpnService;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import devicevpn.ShadowVpnServiceBuilder;
import vpn.android.huawei.ILWCallback;
import vpn.android.huawei.ILWService;
import vpn.android.huawei.LWProfile;
import vpn.android.huawei.model.TrafficMonitor;
import vpn.android.huawei.util.common.SPUtil;

@RunWith(RobolectricTestRunner.class)
public class LWVpnServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ILWService service;
    private final List<String> events = Collections.synchronizedList(new ArrayList<>());
    private final ILWCallback.Stub callback = new ILWCallback.Stub() {
        @Override
        public void stateChanged(int state, String msg) {
            events.add("state " + state);
        }

        @Override
        public void trafficUpdated(long txRate, long rxRate, long txTotal, long rxTotal) {
            events.add("traffic " + txTotal + "/" + rxTotal);
        }
    };

    @Before
    public void consentGiven() {
        // A null prepare result means VPN consent was already given, so the service can build the
        // tunnel without a prompt.
        ShadowVpnService.setPrepareResult(null);
        // Totals live per process; without a reset one test's figures would reach the next test's
        // first traffic event.
        TrafficMonitor.reset();
    }

    /** The traffic figures are one per process: no timer of this test may outlive it. */
    @After
    public void stopService() throws Exception {
        service.unregisterCallback(callback);
        service.stop();
    }

    /** Runs what the service's threads post to the main thread until the condition holds. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 100 rounds of 50 ms, about five seconds; each sleep lets the service's threads
        // progress and each idle runs what they posted.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    private int notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size();
    }

    @Test
    public void startsThroughV2RayServiceManagerAndStopsOnTheStopBroadcast() throws Exception {
        app.bindService(new Intent(app, LWVpnService.class).setAction("vpn.android.huawei.SERVICE"), new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                LWVpnServiceTest.this.service = ILWService.Stub.asInterface(service);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        }, Context.BIND_AUTO_CREATE);
        // The binding is delivered through the main looper, so service is set only after this
        // idle.
        shadowOf(Looper.getMainLooper()).idle();
        service.registerCallback(callback);
        SPUtil.putString("key.proxy", "");

        V2RayServiceManager.INSTANCE.startV2Ray(app, "{\"outbounds\":[]}");
        waitFor(() -> events.contains("state 2"));
        assertEquals(2, service.getState());
        waitFor(() -> notifications() == 1);
        // Only this app is kept out of the tunnel here.
        assertEquals(Collections.singletonList(app.getPackageName()), ShadowVpnServiceBuilder.disallowedApplications);

        // The stop request is a broadcast to this package with extra key 4, the same number the
        // service reports once stopped.
        app.sendBroadcast(new Intent("vpn.android.huawei.action.service").setPackage(app.getPackageName()).putExtra("key", 4));
        waitFor(() -> events.contains("state 4"));
        assertEquals(4, service.getState());
        assertEquals(0, notifications());
    }

    @Test
    public void anEmptyConfigBuildsNoTunnel() throws Exception {
        LWVpnService vpn = Robolectric.buildService(LWVpnService.class).create().get();
        // Takes the binder straight from the created service, so no binding or looper wait is
        // needed.
        service = vpn.binder;
        service.registerCallback(callback);
        service.start(new LWProfile("", ""));
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // The exact toast text is compared, so changing the service's message breaks this test.
        assertEquals("\u914d\u7f6e\u6587\u4ef6\u9519\u8bef", ShadowToast.getTextOfLatestToast());
        assertNull(vpn.vpnThread);
        assertEquals(4, service.getState());
        assertEquals(0, notifications());
    }

    @Test
    public void callbacksHearOnlyRealStateChanges() throws Exception {
        LWVpnService vpn = Robolectric.buildService(LWVpnService.class).create().get();
        service = vpn.binder;
        service.registerCallback(callback);
        events.clear();
        // The first 4 repeats the current state and the second 2 repeats the first, so of four
        // calls only two reach the callback.
        vpn.changeState(4);
        vpn.changeState(2);
        vpn.changeState(2);
        vpn.changeState(4);
        // Runs anything the service posted before the list is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("state 2", "state 4"), events);
    }

    @Test
    public void aCallbackCountsOnceAndTheTrafficTimerRunsWhileItIsRegistered() throws Exception {
        service = Robolectric.buildService(LWVpnService.class).create().get().binder;
        service.registerCallback(callback);
        // The second registration adds nothing; the first already reported the current totals, 0/0
        // after the reset.
        service.registerCallback(callback);
        assertEquals("traffic 0/0", events.get(0));

        TrafficMonitor.update(300, 500);
        // Advances the looper clock one second so the traffic timer fires with the new totals.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> events.contains("traffic 300/500"));

        // One unregister brings the count back to 0: the timer stops.
        service.unregisterCallback(callback);
        int heard = events.size();
        TrafficMonitor.update(600, 900);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // A real pause plus another second of looper time gives a late timer the chance to fire;
        // the event count must not grow.
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(heard, events.size());
    }

    @Test
    public void theTunnelCarriesTheInstalledListedAppsAndAStartEndsTheRunningTunnel() throws Exception {
        // Installed so the service's installed-app check keeps them in the allowed list.
        for (String name : new String[]{"com.example.a", "com.example.b"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = name;
            shadowOf(app.getPackageManager()).installPackage(info);
        }
        LWVpnService vpn = Robolectric.buildService(LWVpnService.class).create().get();
        service = vpn.binder;
        service.registerCallback(callback);

        // The app list is comma separated; the doubled comma adds no entry.
        service.start(new LWProfile("{}", "com.example.a,,com.example.b"));
        waitFor(() -> events.contains("state 2"));
        assertEquals(Arrays.asList("com.example.a", "com.example.b"), ShadowVpnServiceBuilder.allowedApplications);

        // Started again while it runs: the first tunnel ends; an app not installed is left out.
        Thread first = vpn.vpnThread;
        service.start(new LWProfile("{}", "com.example.a,com.example.missing,com.example.b"));
        // Waits for the new thread and the end of the old one before looking at the rebuilt
        // tunnel.
        waitFor(() -> vpn.vpnThread != first && !first.isAlive());
        assertEquals(Arrays.asList("com.example.a", "com.example.b"), ShadowVpnServiceBuilder.allowedApplications);
        // The first tunnel's stopped report must come before the new tunnel's connected report.
        waitFor(() -> events.lastIndexOf("state 2") > events.indexOf("state 4"));
        assertEquals(2, service.getState());
    }
}
