package vpn.android.huawei.ui;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import vpn.android.huawei.R;
import vpn.android.huawei.ui.dashboard.DashboardActivity;
import vpn.android.huawei.util.common.SPUtil;

/**
 * Base of the earlier splash: shows the splash screen and leaves it, once the wait is over
 * (isJump) or the ad is done (adComplete), for the privacy consent until it was accepted, else
 * for home.
 */
public class SuperSplash extends AppCompatActivity {

    protected boolean isJump;
    protected boolean adComplete;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
    }

    protected void toHome() {
        if ((!isJump && !adComplete) || isFinishing()) {
            return;
        }
        boolean accepted = SPUtil.getInt("key.has_accept_continue", 0) == 1;
        startActivity(new Intent(this, accepted ? DashboardActivity.class : PrivacyActivity.class));
        finish();
    }
}
