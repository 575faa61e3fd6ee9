/*
 * Tests NewLineActivity against a legacy stub server that is started before and stopped after each
 * test. The screen holds two tab fragments, Line1Fragment and Line2Fragment, each with its own
 * lineRecycler. One test waits for both lists to fill and compares their row titles. The other
 * unlocks a line, closes the screen within a second, and checks that no line group was stored.
 */
package vpn.android.huawei.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;
import vpn.android.huawei.LegacyServer;
import vpn.android.huawei.R;
import vpn.android.huawei.util.common.SPUtil;

/**
 * The earlier two-tab line list: regions with a VIP line (1114) in one tab, the others in the other.
 */
@RunWith(RobolectricTestRunner.class)
public class NewLineActivityTest {

    /**
     * Created in setUp and handed back to LegacyServer.stop in tearDown, so each test gets its own
     * server.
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

    /**
     * Returns the lineRecycler of the first attached fragment of the given tab class. It throws
     * AssertionError if no such fragment exists, and requireView throws if that fragment has no
     * view.
     */
    private static RecyclerView list(NewLineActivity screen, Class<? extends Fragment> tab) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(f)) {
                return f.requireView().findViewById(R.id.lineRecycler);
            }
        }
        throw new AssertionError("no tab " + tab.getSimpleName());
    }

    @Test
    public void fillsTheVipAndTheFreeTab() {
        NewLineActivity screen = Robolectric.buildActivity(NewLineActivity.class).setup().get();
        RecyclerView vip = list(screen, Line1Fragment.class), free = list(screen, Line2Fragment.class);
        // Rows arrive from the server asynchronously, so both child counts are awaited before the
        // titles are read.
        LegacyServer.await(() -> vip.getChildCount() > 0 && free.getChildCount() > 0);
        assertEquals(Arrays.asList("Singapore", "Germany"), names(vip));
        assertEquals(Arrays.asList("United States", "Japan"), names(free));
    }

    @Test
    public void leavingWithinASecondOfAnUnlockSelectsNothing() {
        ActivityController<NewLineActivity> controller = Robolectric.buildActivity(NewLineActivity.class).setup();
        RecyclerView vip = list(controller.get(), Line1Fragment.class);
        LegacyServer.await(() -> vip.getChildCount() > 0);
        // Clicking the first VIP row opens a dialog, and its tv_ok button is clicked to confirm.
        vip.getChildAt(0).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.tv_ok).performClick();
        LegacyServer.await(() -> !ask.isShowing());
        // The screen is destroyed as soon as the dialog closes. Then two seconds of looper time
        // pass, so any delayed selection would have run before the assert.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // An empty key.line_group_id means nothing was stored after the screen went away.
        assertEquals("", SPUtil.getString("key.line_group_id", ""));
    }

    /**
     * Reads titleLabel from each attached row in layout order, so only rows currently laid out are
     * counted.
     */
    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.titleLabel)).getText().toString());
        }
        return names;
    }
}
