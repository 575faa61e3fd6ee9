/*
 * Inflates the drawer-layout home screen on creation and adds nothing else to BaseConn, leaving
 * SwitchLang empty.
 */
package vpn.android.huawei.ui;

import android.os.Bundle;

import vpn.android.huawei.R;

public class NewHomeActivity extends BaseConn {

    @Override
    void SwitchLang() {

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_drawerlayout);

    }
}
