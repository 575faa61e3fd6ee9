package vpn.android.huawei;

import android.os.Handler;
import android.os.Looper;

import vpn.android.huawei.config.AppConfig;

/**
 * What the earlier screens read from the application: a handler on the main thread and the
 * brand mark sent with every NoHttp request. Set up by NEJumperApplication.
 */
public class AppLoader {

    public static Handler applicationHandler;
    public static String brandmark;

    static void init() {
        applicationHandler = new Handler(Looper.getMainLooper());
        brandmark = AppConfig.BRAND_ID;
    }
}
