package vpn.android.huawei.util.common;

import android.app.Activity;

import java.util.Stack;

/**
 * The BaseActivity screens that are alive, in the order they were created.
 */
public class ActivityStack {
    private static final Stack<Activity> activities = new Stack<>();

    public static void addActivity(Activity activity) {
        activities.push(activity);
    }

    public static void remove(Activity activity) {
        activities.remove(activity);
    }
}
