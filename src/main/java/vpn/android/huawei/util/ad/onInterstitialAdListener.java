package vpn.android.huawei.util.ad;

/**
 * What GoogleRewardedAd tells the one who loaded it: the user earned the reward.
 */
public interface onInterstitialAdListener {
    void onRewarded();
}
