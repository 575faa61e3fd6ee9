/*
 * Holds one installed app's icon, label and package name, fixed at construction, plus a selected
 * flag that is the only mutable part.
 */
package vpn.android.huawei.model;

import android.graphics.drawable.Drawable;

/**
 * An installed app in the list of apps the VPN carries.
 */
public class AppInfo {

    private final Drawable icon;
    private final String appName;
    private final String packageName;
    /**
     * Starts false; only setSelected changes it, and the other fields stay as the constructor set
     * them.
     */
    private boolean selected;

    public AppInfo(Drawable icon, String appName, String packageName) {
        this.icon = icon;
        this.appName = appName;
        this.packageName = packageName;
    }

    public Drawable getIcon() {
        return icon;
    }

    public String getAppName() {
        return appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
