/*
 * Loads a rewarded ad for an activity and shows it on request, calling the listener's onRewarded
 * when the user earns the reward. init stores the activity, unit id and listener, then loads
 * asynchronously. isloaded and rewardedAd are set together on a successful load and cleared
 * together on failure or dismissal. Dismissal starts a fresh load with the same arguments, so one
 * ad stays ready. showAD depends on init having run first.
 */
package vpn.android.huawei.util.ad;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

public class GoogleRewardedAd {
    private Activity activity;
    private RewardedAd rewardedAd;
    private String adUnitId;
    private onInterstitialAdListener listener;
    private boolean isloaded = false;


    /**
     * Delegates to the overload with a built-in unit id.
     */
    public void init(Activity activity, final onInterstitialAdListener listener) {
        this.activity = activity;
        init(activity,"ca-app-pub-0000000000000000/0000000002",listener);
    }

    public void init(Activity activity, String adUnitId, onInterstitialAdListener listener) {
        this.activity = activity;
        this.adUnitId = adUnitId;
        this.listener = listener;
        RewardedAd.load(activity, adUnitId, new AdRequest.Builder().build(), new RewardedAdLoadCallback() {
            @Override
            public void onAdLoaded(RewardedAd ad) {
                rewardedAd = ad;
                isloaded = true;
                rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Shown once: load the next one.
                        rewardedAd = null;
                        isloaded = false;
                        // Reuses the stored unit id and listener, so the reload matches the
                        // original setup.
                        init(activity, adUnitId, listener);
                    }
                });
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Log.i("loadAd", loadAdError.getMessage());
                rewardedAd = null;
                isloaded = false;
            }
        });
    }

    public void showAD() {
        // When no ad is ready, the call only starts a new load and the listener is not called, so
        // the caller has to try again later.
        if (isloaded && rewardedAd != null) {
            rewardedAd.show(activity, rewardItem -> listener.onRewarded());
        } else {
            init(activity, adUnitId, listener);
        }
    }
}
