// Stand-in for Google Mobile Ads (play-services-ads, served by no registry here): only the members
// the app calls; ads load at once, show calls the show/dismiss callbacks, a rewarded show grants
// the reward.
package com.google.android.gms.ads.interstitial;

import com.google.android.gms.ads.LoadAdError;

public abstract class InterstitialAdLoadCallback {
    public void onAdLoaded(InterstitialAd interstitialAd) {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
