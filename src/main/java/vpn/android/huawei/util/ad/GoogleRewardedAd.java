package vpn.android.huawei.util.ad;

import android.app.Activity;

import com.google.android.gms.ads.rewarded.RewardedAd;

public class GoogleRewardedAd {
    private Activity activity;
    private RewardedAd rewardedAd;
    private String code;
    private onInterstitialAdListener onInterstitialAdListener;
    private boolean isloaded = false;


    public void init(Activity activity, final onInterstitialAdListener onInterstitialAdListener) {
        this.activity = activity;
        init(activity,"ca-app-pub-0000000000000000/0000000002",onInterstitialAdListener);
    }

    public void init(Activity activity, String code, onInterstitialAdListener onInterstitialAdListener) {
    }

    public void showAD() {
    }
}
