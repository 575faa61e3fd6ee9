/*
 * Shows the splash screen, starts the statistics helper, and runs a three-second CountDownTimer
 * before calling toHome from SuperSplash. When the timer ends it sets the inherited isJump flag.
 * Returning to the activity after it was stopped sets adComplete and calls toHome straight away.
 */
package vpn.android.huawei.ui;

import android.os.Bundle;
import android.os.CountDownTimer;

import vpn.android.huawei.util.ad.StatisticsUtils;

/**
 * 启动页
 */

public class SplashActivity extends SuperSplash {

    private long secondsRemaining;
    private static final long COUNTER_TIME = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new StatisticsUtils(SplashActivity.this);
        createTimer(COUNTER_TIME);
    }

    /**
     * The timer runs for seconds × 1000 ms with a tick every 1000 ms, so COUNTER_TIME 3 gives 3000
     * ms.
     */
    private void createTimer(long seconds) {
        CountDownTimer countDownTimer =
                new CountDownTimer(seconds * 1000, 1000) {
                    @Override
                    public void onFinish() {
                        secondsRemaining = 0;
                        isJump = true;
                        toHome();
                    }

                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Rounds the time left up to whole seconds: 2400 ms gives 2400 / 1000 + 1
                        // = 3.
                        secondsRemaining = ((millisUntilFinished / 1000) + 1);
                    }
                };
        countDownTimer.start();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Coming back to this screen skips the rest of the countdown and goes home at once.
        adComplete = true;
        toHome();
    }
}
