// Stand-in for Google Mobile Ads (play-services-ads, served by no registry here): only the members
// the app calls; ads load at once, show calls the show/dismiss callbacks, a rewarded show grants
// the reward.
package com.google.android.gms.ads;

import com.google.android.gms.ads.rewarded.RewardItem;

public interface OnUserEarnedRewardListener {
    void onUserEarnedReward(RewardItem rewardItem);
}
