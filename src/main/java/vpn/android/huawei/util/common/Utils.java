package vpn.android.huawei.util.common;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.widget.Toast;

import vpn.android.huawei.AppLoader;
import vpn.android.huawei.NEJumperApplication;

public class Utils {

    /** Shows a short toast; callable from any thread. */
    public static void toast(String msg) {
        AppLoader.applicationHandler.post(() ->
                Toast.makeText(NEJumperApplication.Companion.getAppContext(), msg, Toast.LENGTH_SHORT).show());
    }

    /** Whether the device shows an on-screen navigation bar. */
    public static boolean hasNavigationBar(Activity activity) {
        Resources res = activity.getResources();
        int id = res.getIdentifier("config_showNavigationBar", "bool", "android");
        return id > 0 && res.getBoolean(id);
    }

    /** The status bar's height in pixels (0 if the system names none). */
    public static int getStatusBarHeight(Context context) {
        Resources res = context.getResources();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
