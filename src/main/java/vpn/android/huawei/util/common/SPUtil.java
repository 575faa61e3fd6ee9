/*
 * Reads and writes strings, ints and booleans in the private preferences file nejump_prefs,
 * through the application context, so every caller shares the same values.
 */
package vpn.android.huawei.util.common;

import android.content.Context;
import android.content.SharedPreferences;

import vpn.android.huawei.NEJumperApplication;

/**
 * The earlier screens' key-value store, kept in the app's preferences.
 */
public class SPUtil {

    /**
     * Android caches the preferences object per file name, so fetching it on every call is a
     * lookup after the first load.
     */
    private static SharedPreferences prefs() {
        return NEJumperApplication.Companion.getAppContext()
                .getSharedPreferences("nejump_prefs", Context.MODE_PRIVATE);
    }

    public static String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public static void putString(String key, String value) {
        // apply() changes the in-memory values at once and writes the file in the background, so a
        // get right after sees the new value.
        prefs().edit().putString(key, value).apply();
    }

    public static int getInt(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }

    public static void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }
}
