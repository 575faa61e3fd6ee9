/*
 * Tests SelectAppActivity, which picks the installed apps the VPN carries. installApps registers
 * three packages with the shadow package manager before each test. Each test builds the screen and
 * waits for the list to fill. It toggles apps with the ivSelect button or a row's ivSwitch, then
 * destroys the screen and reads the comma-separated package names stored under key.proxy. With the
 * flags unset, every app starts chosen. With key.firstSelect and selectAll false, the saved list
 * is restored and a saved package that is not installed is left out.
 */
package vpn.android.huawei.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import vpn.android.huawei.LegacyServer;
import vpn.android.huawei.R;
import vpn.android.huawei.util.common.SPUtil;

/**
 * Choosing the apps the VPN carries: the installed apps, search, all / none, "key.proxy".
 */
@RunWith(RobolectricTestRunner.class)
public class SelectAppActivityTest {

    /**
     * Each package gets a nonLocalizedLabel, so the rows show Browser, Mail and Maps without
     * string resources. The package names are com.example. plus the lowercased label.
     */
    @Before
    public void installApps() {
        for (String name : new String[]{"Browser", "Mail", "Maps"}) {
            ApplicationInfo app = new ApplicationInfo();
            app.packageName = "com.example." + name.toLowerCase();
            app.nonLocalizedLabel = name;
            PackageInfo info = new PackageInfo();
            info.packageName = app.packageName;
            info.applicationInfo = app;
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        }
    }

    /**
     * setup alone does not fill the app list, so this waits for a non-empty adapter before
     * returning it.
     */
    private static RecyclerView list(ActivityController<SelectAppActivity> screen) {
        RecyclerView list = screen.get().findViewById(R.id.appRecycler);
        LegacyServer.await(() -> list.getAdapter().getItemCount() > 0);
        return list;
    }

    @Test
    public void listsSearchesSelectsAndSavesTheApps() {
        ActivityController<SelectAppActivity> screen = Robolectric.buildActivity(SelectAppActivity.class).setup();
        RecyclerView list = list(screen);
        assertEquals(3, list.getAdapter().getItemCount());

        // First visit: every app is chosen; the button turns them all off, then on for the apps shown.
        screen.get().findViewById(R.id.ivSelect).performClick();
        // The default passed is true, so the assert fails unless the click stored false.
        assertFalse(SPUtil.getBoolean("selectAll", true));
        EditText search = screen.get().findViewById(R.id.etName);
        search.setText("Ma");
        search.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // The search text "Ma" matches Mail and Maps but not Browser, giving 2 items.
        LegacyServer.await(() -> list.getAdapter().getItemCount() == 2);
        // This second click turns on only the two filtered apps, which is why exactly mail and
        // maps end up saved.
        screen.get().findViewById(R.id.ivSelect).performClick();
        screen.destroy();
        // String.split drops the trailing empty piece that a final comma leaves, so size counts
        // only package names.
        List<String> saved = Arrays.asList(SPUtil.getString("key.proxy", "").split(","));
        assertEquals(2, saved.size());
        assertTrue(saved.contains("com.example.mail") && saved.contains("com.example.maps"));
    }

    @Test
    public void firstVisitShowsEveryAppOnAndATapLeavesOneOut() {
        ActivityController<SelectAppActivity> screen = Robolectric.buildActivity(SelectAppActivity.class).setup();
        RecyclerView list = list(screen);
        // Waits until the third row has a view holder, so all three rows can be checked.
        LegacyServer.await(() -> list.findViewHolderForAdapterPosition(2) != null);
        // Switch states are compared by ConstantState, which drawables loaded from the same
        // resource share.
        Drawable.ConstantState on = screen.get().getDrawable(R.drawable.ic_switch_on).getConstantState();
        for (int i = 0; i < 3; i++) {
            assertEquals(on, list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.ivSwitch).getBackground().getConstantState());
        }
        View item = list.findViewHolderForAdapterPosition(0).itemView;
        item.findViewById(R.id.ivSwitch).performClick();
        // Rebuilds the package name from the row's label the same way installApps made it, so the
        // row order doesn't matter.
        String left = "com.example." + ((TextView) item.findViewById(R.id.itemName)).getText().toString().toLowerCase();
        screen.destroy();
        List<String> saved = Arrays.asList(SPUtil.getString("key.proxy", "").split(","));
        assertEquals(2, saved.size());
        assertFalse(saved.contains(left));
    }

    @Test
    public void chosenAppsRoundTripThroughTheSavedList() {
        // With both flags false, the screen starts from the saved key.proxy list instead of
        // choosing every app.
        SPUtil.putBoolean("key.firstSelect", false);
        SPUtil.putBoolean("selectAll", false);
        // The saved list names one installed app and one uninstalled package, and ends with a
        // comma.
        SPUtil.putString("key.proxy", "com.example.mail,com.example.gone,");
        ActivityController<SelectAppActivity> screen = Robolectric.buildActivity(SelectAppActivity.class).setup();
        RecyclerView list = list(screen);
        LegacyServer.await(() -> list.findViewHolderForAdapterPosition(0) != null);

        // Mail comes back chosen; switching Browser on adds it.
        int browser = -1;
        // Finds Browser's position by its label rather than assuming a row order.
        for (int i = 0; i < 3; i++) {
            String name = ((TextView) list.findViewHolderForAdapterPosition(i).itemView
                    .findViewById(R.id.itemName)).getText().toString();
            if (name.equals("Browser")) {
                browser = i;
            }
        }
        list.findViewHolderForAdapterPosition(browser).itemView.findViewById(R.id.ivSwitch).performClick();
        screen.destroy();
        // The exact string shows mail kept first, browser appended, each followed by a comma, and
        // com.example.gone dropped.
        assertEquals("com.example.mail,com.example.browser,", SPUtil.getString("key.proxy", ""));
    }
}
