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
    private onInterstitialAdListener onInterstitialAdListener;
    private boolean isloaded = false;


    public void init(Activity activity, final onInterstitialAdListener onInterstitialAdListener) {
        this.activity = activity;
        init(activity,"ca-app-pub-0000000000000000/0000000002",onInterstitialAdListener);
    }

    public void init(Activity activity, String adUnitId, onInterstitialAdListener onInterstitialAdListener) {
        this.activity = activity;
        this.adUnitId = adUnitId;
        this.onInterstitialAdListener = onInterstitialAdListener;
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
                        init(activity, adUnitId, onInterstitialAdListener);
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
        if (isloaded && rewardedAd != null) {
            rewardedAd.show(activity, rewardItem -> onInterstitialAdListener.onRewarded());
        } else {
            init(activity, adUnitId, onInterstitialAdListener);
        }
    }
}
