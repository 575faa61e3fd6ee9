package vpn.android.huawei.util.ad;

import android.app.Activity;
import android.util.Log;

/**
 * Launch statistics: records that the app was opened from the given screen. No statistics
 * service is part of this build, so the event goes to the log.
 */
public class StatisticsUtils {

    public StatisticsUtils(Activity activity) {
        Log.i("StatisticsUtils", "launch: " + activity.getClass().getSimpleName());
    }
}
