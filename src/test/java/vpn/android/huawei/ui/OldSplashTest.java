/*
 * Tests SplashActivity and PrivacyActivity. The splash test advances the main looper in two 2 s
 * steps: nothing starts after the first step, and after the second the privacy screen starts and
 * the splash finishes. With key.has_accept_continue set to 1, a stop and restart goes to
 * DashboardActivity. The privacy test clicks both links in tv_privacy and checks the VIEW intents.
 * It then accepts and checks the stored flag and the move to the dashboard.
 */
package vpn.android.huawei.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import vpn.android.huawei.R;
import vpn.android.huawei.ui.dashboard.DashboardActivity;
import vpn.android.huawei.util.common.SPUtil;

/**
 * The earlier splash (3 s, or at once on coming back) and the privacy consent it leads to.
 */
@RunWith(RobolectricTestRunner.class)
public class OldSplashTest {

    /**
     * Returns the class name of the next activity the given one started, or null if there is none.
     * Each call takes that entry off Robolectric's queue.
     */
    private static String next(android.app.Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void splashWaitsThenAsksForConsentUntilGiven() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // After 2 s nothing has started; after 4 s in all the privacy screen has, so the delay
        // lies between the two.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(next(splash));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(PrivacyActivity.class.getName(), next(splash));
        assertTrue(splash.isFinishing());

        // Consent stored, and back on the splash before its time: straight home.
        SPUtil.putInt("key.has_accept_continue", 1);
        ActivityController<SplashActivity> again = Robolectric.buildActivity(SplashActivity.class).setup();
        // The restart alone triggers the dashboard start, since no looper time is advanced before
        // next reads it.
        again.stop().restart();
        assertEquals(DashboardActivity.class.getName(), next(again.get()));
    }

    @Test
    public void privacyLinksOpenThePagesAndAcceptGoesHome() {
        PrivacyActivity privacy = Robolectric.buildActivity(PrivacyActivity.class).setup().get();
        TextView text = privacy.findViewById(R.id.tv_privacy);
        Spanned spanned = (Spanned) text.getText();
        // The span ranges 37–44 and 48–54 select the two links. The first is then checked to cover
        // exactly the text "Privacy".
        ClickableSpan privacyLink = spanned.getSpans(37, 44, ClickableSpan.class)[0];
        ClickableSpan termsLink = spanned.getSpans(48, 54, ClickableSpan.class)[0];
        assertEquals("Privacy", spanned.subSequence(spanned.getSpanStart(privacyLink), spanned.getSpanEnd(privacyLink)).toString());
        privacyLink.onClick(text);
        Intent page = shadowOf(privacy).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        // Only the path ends are checked, leaving the base address out of the assertion.
        assertTrue(page.getDataString().endsWith("/privacy_policy.html"));
        termsLink.onClick(text);
        assertTrue(shadowOf(privacy).getNextStartedActivity().getDataString().endsWith("/terms.html"));

        // doAccept is called directly with a null view.
        privacy.doAccept(null);
        assertEquals(1, SPUtil.getInt("key.has_accept_continue", 0));
        assertEquals(DashboardActivity.class.getName(), next(privacy));
        assertTrue(privacy.isFinishing());
    }
}
