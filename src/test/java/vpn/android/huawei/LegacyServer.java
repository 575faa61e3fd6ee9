package vpn.android.huawei;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Test support for the earlier version's screens: the stub server in-process, named to NoHttpUtils
 * and FLHttp by the JVM property vpn.legacy.url.
 */
public final class LegacyServer {

    public static StubServer start() {
        StubServer server = StubServer.start(0);
        System.setProperty("vpn.legacy.url", server.baseUrl());
        return server;
    }

    public static void stop(StubServer server) {
        System.clearProperty("vpn.legacy.url");
        server.stop();
    }

    /**
     * Runs the main looper, 10 ms of its clock at a time, until done holds (the app's work runs
     * on other threads too).
     */
    public static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private LegacyServer() {
    }
}
