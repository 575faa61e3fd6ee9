package vpn.android.huawei.util.common;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import vpn.android.huawei.AppLoader;
import vpn.android.huawei.NEJumperApplication;
import vpn.android.huawei.model.AppInfo;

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

    /** The installed apps the user can route through the VPN: all but system apps and this one. */
    public static List<AppInfo> getAppList(Context context) {
        PackageManager pm = context.getPackageManager();
        List<AppInfo> list = new ArrayList<>();
        for (ApplicationInfo app : pm.getInstalledApplications(0)) {
            if ((app.flags & ApplicationInfo.FLAG_SYSTEM) == 0 && !app.packageName.equals(context.getPackageName())) {
                list.add(new AppInfo(app.loadIcon(pm), app.loadLabel(pm).toString(), app.packageName));
            }
        }
        return list;
    }

    /** The status bar's height in pixels (0 if the system names none). */
    public static int getStatusBarHeight(Context context) {
        Resources res = context.getResources();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
