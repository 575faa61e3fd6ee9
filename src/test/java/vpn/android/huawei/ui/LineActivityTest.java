/*
 * Runs the line list screen under Robolectric against a server that LegacyServer starts before
 * each test and stops after it. open builds the screen and waits until every region row is both
 * counted and bound. pick keeps clicking a row until the screen finishes or shows a dialog with an
 * OK button. Picks are checked through saved preferences and AppConfig.selectLine, and the unlock
 * test relies on that state lasting across screens, so its third open sees the line already
 * unlocked.
 */
package vpn.android.huawei.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;
import vpn.android.huawei.AppConfig;
import vpn.android.huawei.LegacyServer;
import vpn.android.huawei.R;
import vpn.android.huawei.util.LanguageManager;
import vpn.android.huawei.util.ad.NoHttpUtils;
import vpn.android.huawei.util.common.SPUtil;

/**
 * The earlier line list: line zip, regions, unlock state (1114), ping, pick or unlock (1113).
 */
@RunWith(RobolectricTestRunner.class)
public class LineActivityTest {

    /**
     * Replaced in setUp for each test. The parsing test also uses its port as a line's port.
     */
    private StubServer server;

    @Before
    public void setUp() {
        server = LegacyServer.start();
    }

    @After
    public void tearDown() {
        LegacyServer.stop(server);
    }

    /** Opens the screen and waits for its regions to be listed. */
    private static LineActivity open(int regions) {
        // setup() takes the activity through to resumed, so the region request has started before
        // the wait.
        LineActivity screen = Robolectric.buildActivity(LineActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.lineRecycler);
        // The adapter count and the bound children must both match, so pick finds a view holder at
        // every position.
        LegacyServer.await(() -> list.getAdapter().getItemCount() == regions && list.getChildCount() == regions);
        return screen;
    }

    /** Clicks the region until the screen leaves or asks to unlock. */
    private static void pick(LineActivity screen, int position) {
        RecyclerView list = screen.findViewById(R.id.lineRecycler);
        // A region can be picked once its ping came back.
        LegacyServer.await(() -> {
            // The click is repeated on every poll, so no single early click decides the outcome.
            list.findViewHolderForAdapterPosition(position).itemView.performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            // Checking for tv_ok tells the unlock prompt apart from a dialog without that button.
            return screen.isFinishing() || dialog != null && dialog.isShowing() && dialog.findViewById(R.id.tv_ok) != null;
        });
    }

    @Test
    public void picksAFreeLineAndUnlocksALockedOne() {
        // Row 1 is Japan in the server's list. A free line is picked at once, and its group id,
        // icon and name are saved.
        pick(open(4), 1);
        assertEquals("2", SPUtil.getString("key.line_group_id", ""));
        assertEquals("jp", SPUtil.getString("key.line_icon", ""));
        assertEquals("Japan", SPUtil.getString("key.line_name", ""));

        // Singapore's line is locked (1114): picking it asks to unlock for its score.
        LineActivity screen = open(4);
        pick(screen, 2);
        // The prompt states the score of 100 that unlocking takes.
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) ask.findViewById(R.id.tv_content)).getText().toString().contains("100"));
        ask.findViewById(R.id.tv_ok).performClick();
        // After confirming, the screen finishes once the unlock has been handled.
        LegacyServer.await(screen::isFinishing);
        assertEquals("Singapore", AppConfig.selectLine.getArrName());
        assertEquals("100", AppConfig.selectLine.getLineArr().get(0).getLine_group_score());

        // Unlocked now (1114 merged into the line): picked without asking.
        ShadowDialog.reset();
        LineActivity again = open(4);
        pick(again, 2);
        assertTrue(again.isFinishing());
        // The picked line now carries the unlocked flag.
        assertEquals(1, AppConfig.selectLine.getLineArr().get(0).getIsunlock());
    }

    @Test
    public void callsTheEarlierApiOverTlsByDefault() throws Exception {
        // With the address property cleared, the request goes to the default address.
        System.clearProperty("vpn.legacy.url");
        // Port 0 picks a free local port, which then serves as the HTTPS proxy.
        try (ServerSocket proxy = new ServerSocket(0)) {
            System.setProperty("https.proxyHost", "127.0.0.1");
            System.setProperty("https.proxyPort", String.valueOf(proxy.getLocalPort()));
            // accept gives up after ten seconds instead of hanging the test.
            proxy.setSoTimeout(10000);
            // The callbacks are empty because only the first line the proxy receives is checked.
            new NoHttpUtils().init(1114, RuntimeEnvironment.getApplication(), new NoHttpUtils.OnPostCallBack() {
                @Override
                public void onSucceed(String result) {
                }

                @Override
                public void onFailed(String result) {
                }
            });
            try (Socket call = proxy.accept()) {
                // An HTTPS request through a proxy begins with CONNECT to the host on port 443,
                // which shows the default address uses TLS.
                assertEquals("CONNECT api.vpnservice.example:443 HTTP/1.1",
                        new BufferedReader(new InputStreamReader(call.getInputStream())).readLine());
            }
        } finally {
            // Cleared so later requests do not go through the closed proxy.
            System.clearProperty("https.proxyHost");
            System.clearProperty("https.proxyPort");
        }
    }

    @Test
    public void regionParsingStopsAtTheFirstMalformedEntry() throws Exception {
        // Opening once stores the region file and its md5.
        open(4).finish();
        // Same md5 saved, so this copy of the regions is read as it is.
        String lines = "[{line_region_name:A,line_region_icon:us,line_region_id:'9',line_group_list:["
                + "{line_group_region_id:'9',line_group_ip:'127.0.0.1',line_group_port:'" + server.port() + "',line_group_name:a,line_group_id:'91'},"
                + "{line_group_region_id:'9',line_group_name:b,line_group_id:'92'},"
                + "{line_group_region_id:'9',line_group_ip:'127.0.0.1',line_group_port:'1',line_group_name:c,line_group_id:'93'}]},"
                + "{line_region_name:B,line_region_id:'8',line_group_list:[]},"
                + "{line_region_name:C,line_region_icon:jp,line_region_id:'7',line_group_list:[]}]";
        // Overwrites the stored region file that the next open reads.
        Files.write(new File(RuntimeEnvironment.getApplication().getFilesDir(), "line/xianlu.json").toPath(), lines.getBytes());
        // open(1) expects just the one region that survives parsing.
        pick(open(1), 0);
        assertEquals("A", AppConfig.selectLine.getArrName());
        assertEquals(1, AppConfig.selectLine.getLineArr().size());
    }

    @Test
    public void switchingTheLanguageRelabelsTheScreen() throws Exception {
        LineActivity screen = open(4);
        // A language file placed under the files directory for the manager to read.
        File zh = new File(screen.getFilesDir(), "lang/zh.json");
        zh.getParentFile().mkdirs();
        Files.write(zh.toPath(), "{\"k205\": \"选择线路\"}".getBytes("UTF-8"));
        LanguageManager.INSTANCE.switchLanguage("zh");
        // Waits until the back label shows the text from that file.
        LegacyServer.await(() -> "选择线路".contentEquals(((TextView) screen.findViewById(R.id.tv_back)).getText()));
    }
}
