/*
 * Base for the app's screens: it sets the window to draw behind transparent system bars with the
 * screen kept on, then tracks the activity in ActivityStack and subscribes it to EventBus until
 * onDestroy. A SWITCHLANG event, delivered on the main thread, calls the subclass's SwitchLang.
 */
package vpn.android.huawei.ui;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import vpn.android.huawei.util.ClassEvent;
import vpn.android.huawei.util.common.ActivityStack;
import vpn.android.huawei.util.common.Utils;
import vpn.android.huawei.widget.statusbar.LightStatusBarCompat;

public abstract class BaseActivity extends AppCompatActivity {
    protected View topBar;

    /**
     * Every live subclass instance gets this call, since each registers with EventBus in onCreate.
     */
    abstract void SwitchLang();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before super.onCreate adds content.
        this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        Window window = this.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        //需要设置这个才能设置状态栏颜色
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        //设置状态栏颜色

        window.setStatusBarColor(Color.TRANSPARENT);
        window.setNavigationBarColor(Color.TRANSPARENT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // On API 23 and up this replaces the flags set above, so LAYOUT_STABLE and
            // LAYOUT_HIDE_NAVIGATION are dropped and only a light status bar with fullscreen
            // layout remains.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        // Devices with a navigation bar get a black one instead of the transparent color set
        // above.
        if(Utils.hasNavigationBar(this)){
            this.getWindow().setNavigationBarColor(Color.BLACK);
        }
        ActivityStack.addActivity(this);
        super.onCreate(savedInstanceState);
        LightStatusBarCompat.setLightStatusBar(getWindow(),false);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        // Leaving EventBus here ends SwitchLang calls for this screen; otherwise the bus would
        // keep the destroyed activity registered.
        ActivityStack.remove(this);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    protected void hideTopBar(){
        // topBar must be set by the subclass before this runs; the bar is hidden only when
        // Utils.getStatusBarHeight reports less than 80.
        if(Utils.getStatusBarHeight(this)<80){
            topBar.setVisibility(View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ClassEvent event) {
        switch (event.eventType) {
            case SWITCHLANG:
                SwitchLang();
            break;
            default:
                break;
        }
    }

}
