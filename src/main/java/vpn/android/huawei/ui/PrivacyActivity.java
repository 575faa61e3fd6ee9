/*
 * Shows a consent screen with a sentence linking to a privacy page and a terms page. Each link is
 * a TextClick span that opens its page with ACTION_VIEW. doAccept records acceptance in
 * preferences under key.has_accept_continue and moves on to DashboardActivity, while doExit ends
 * the process.
 */
package vpn.android.huawei.ui;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import vpn.android.huawei.R;
import vpn.android.huawei.util.common.SPUtil;

public class PrivacyActivity extends BaseActivity {

    private TextView privacyTv;

    /**
     * Does nothing: the consent text is a fixed English literal, not looked up by language.
     */
    @Override
    protected void SwitchLang() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacyment);
        privacyTv = findViewById(R.id.tv_privacy);
        setPrivacyText();
    }

    void setPrivacyText() {
        SpannableStringBuilder builder =
                new SpannableStringBuilder("For more information,Please read our "
                        + "Privacy and " + "Terms");
        // Offsets are character indices into the literal above: "Privacy" spans 37–44 and "Terms"
        // 49–54. Rewording means recomputing both spans.
        builder.setSpan(new TextClick(1), 49, 54, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new TextClick(0), 37, 44, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // ClickableSpan only receives taps when the TextView has LinkMovementMethod.
        privacyTv.setMovementMethod(LinkMovementMethod.getInstance());
        privacyTv.setText(builder);
    }

    /**
     * finish() removes this screen, so going back from the dashboard does not return to the
     * consent text.
     */
    private void toHome() {
        Intent intent = new Intent();
        intent.setClass(this, vpn.android.huawei.ui.dashboard.DashboardActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * clickType 0 opens the privacy page, and any other value opens the terms page.
     */
    private class TextClick extends ClickableSpan {
        private int clickType;

        public TextClick(int clickType) {
            this.clickType = clickType;
        }

        @Override
        public void onClick(View view) {
            Log.e("AA", "click type:" + clickType);
            if (clickType == 0) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                Uri content_url =
                        Uri.parse("https://www.app-site.example/privacy_policy.html");
                intent.setData(content_url);
                startActivity(intent);
            } else {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                Uri content_url = Uri.parse("https://www.app-site.example/terms.html");
                intent.setData(content_url);
                startActivity(intent);
            }
        }

        /**
         * Overrides the drawing so both links appear blue and underlined whatever the theme's link
         * color is.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(Color.BLUE);
            ds.setUnderlineText(true);
        }
    }

    /**
     * Takes a View, so it fits an android:onClick handler. Sets the flag to 1 before leaving for
     * the dashboard.
     */
    public void doAccept(View view) {
        SPUtil.putInt("key.has_accept_continue", 1);
        Log.e("accept", "set has_accept_continue 1");
        toHome();
    }

    public void doExit(View view) {
        // System.exit(0) ends the whole process, not only this activity.
        System.exit(0);
    }
}
