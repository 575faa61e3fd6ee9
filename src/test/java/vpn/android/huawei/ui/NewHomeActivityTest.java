/*
 * Drives NewHomeActivity through its bound-service link. It waits for the activity's bgService to
 * arrive and registers an ILWCallback to check traffic reports. It then starts and stops the
 * tunnel and watches the activity's isConnect flag follow. Finally it forces a binderDied rebind,
 * then a disconnect and reconnect through the bound ServiceConnection, and checks that the screen
 * tracks whichever service binder is current. Every wait goes through waitFor, which polls while
 * running the main looper so that posted callbacks get delivered.
 */
package vpn.android.huawei.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowVpnService;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import vpn.android.huawei.ILWCallback;
import vpn.android.huawei.ILWService;
import vpn.android.huawei.LWProfile;
import vpn.android.huawei.service.LWVpnService;
import vpn.android.huawei.service.V2RayServiceManager;

@RunWith(RobolectricTestRunner.class)
public class NewHomeActivityTest {

    /**
     * Polls up to 100 times with 50 ms sleeps, about 5 s in all, and idles the main looper each
     * round so that work posted there runs. The final assert fails the test if the condition never
     * turned true.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void bindsTheServiceAndHearsItsStateAndTraffic() throws Exception {
        // A null prepare result makes VpnService.prepare report consent as already held, so
        // starting the tunnel shows no consent screen.
        ShadowVpnService.setPrepareResult(null);
        ActivityController<NewHomeActivity> controller = Robolectric.buildActivity(NewHomeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NewHomeActivity.class)).setup();
        NewHomeActivity home = controller.get();
        // Lets the bind request and delayed main-looper work run before polling for bgService.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        waitFor(() -> home.bgService != null);

        // Collects each reported total as "tx/rx". The list is synchronized so that callback
        // threads and the test thread can both touch it.
        List<String> traffic = Collections.synchronizedList(new ArrayList<>());
        ILWCallback.Stub listener = new ILWCallback.Stub() {
            @Override
            public void stateChanged(int state, String msg) {
            }

            @Override
            public void trafficUpdated(long txRate, long rxRate, long txTotal, long rxTotal) {
                traffic.add(txTotal + "/" + rxTotal);
            }
        };
        home.bgService.registerCallback(listener);
        // Checked right after registering, with no tunnel running and no waiting, so
        // registerCallback itself must deliver at least one traffic report.
        assertFalse(traffic.isEmpty());

        // The start goes through V2RayServiceManager rather than bgService, yet the activity's
        // isConnect must still turn true.
        V2RayServiceManager.INSTANCE.startV2Ray(home, "{\"outbounds\":[]}");
        waitFor(() -> home.isConnect);

        home.bgService.unregisterCallback(listener);
        home.bgService.stop();
        waitFor(() -> !home.isConnect);

        // The service's binder dies: the screen binds again and hears the service.
        home.binderDied();
        // The wait passes once bgService is set again after binderDied, and the start below shows
        // the new link reports state changes.
        waitFor(() -> home.bgService != null);
        home.bgService.start(new LWProfile("{}", ""));
        waitFor(() -> home.isConnect);
        home.bgService.stop();
        waitFor(() -> !home.isConnect);

        // The connection drops and a new service answers: the screen hears that one.
        ServiceConnection connection = null;
        // Keeps the last bound connection that is a BaseConn.XMServiceConnection. If there is
        // none, connection stays null and the calls below throw.
        for (ServiceConnection c : shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections()) {
            if (c instanceof BaseConn.XMServiceConnection) {
                connection = c;
            }
        }
        // A separately created LWVpnService supplies a new binder, different from the one bound
        // when the screen started.
        ILWService fresh = Robolectric.buildService(LWVpnService.class).create().get().binder;
        // Delivered in the system's order, disconnect before connect, with null component names;
        // the new binder is fresh.asBinder().
        connection.onServiceDisconnected(null);
        connection.onServiceConnected(null, fresh.asBinder());
        fresh.start(new LWProfile("{}", ""));
        waitFor(() -> home.isConnect);
        fresh.stop();
        // Runs the activity through pause, stop and destroy.
        controller.pause().stop().destroy();
    }
}
