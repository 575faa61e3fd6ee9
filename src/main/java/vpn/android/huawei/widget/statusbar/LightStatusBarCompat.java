package vpn.android.huawei.widget.statusbar;

import android.view.View;
import android.view.Window;

public class LightStatusBarCompat {

    /** Dark status bar icons (for a light bar) when {@code lightStatusBar}, light icons otherwise. */
    public static void setLightStatusBar(Window window, boolean lightStatusBar) {
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        if (lightStatusBar) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }
}
