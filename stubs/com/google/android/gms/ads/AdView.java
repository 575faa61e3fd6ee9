// Stand-in for Google Mobile Ads (play-services-ads, served by no registry here): only the members
// the app calls; ads load at once, show calls the show/dismiss callbacks, a rewarded show grants
// the reward.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest adRequest) {
    }
}
