package vpn.android.huawei.util

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import vpn.android.huawei.util.ad.GoogleInterstitialAd
import vpn.android.huawei.util.ad.GoogleRewardedAd

/**
 * The ads of the new screens: a banner, the interstitial before connecting and the rewarded ad
 * for free time, on GoogleInterstitialAd and GoogleRewardedAd.
 */
object AdManager {
    private var interstitial: GoogleInterstitialAd? = null
    private var onInterstitialDone: (() -> Unit)? = null
    private var rewarded: GoogleRewardedAd? = null
    private var onReward: (() -> Unit)? = null

    fun loadBanner(activity: Activity, container: ViewGroup) {
        val adView = AdView(activity)
        adView.setAdSize(AdSize.BANNER)
        adView.setAdUnitId("ca-app-pub-0000000000000000/0000000003")
        container.removeAllViews()
        container.addView(adView)
        adView.loadAd(AdRequest.Builder().build())
    }

    fun loadInterstitial(context: Context) {
        val activity = context as? Activity ?: return
        // Closed (1) or not available (2): either way the caller goes on.
        interstitial = GoogleInterstitialAd(activity) {
            val done = onInterstitialDone
            onInterstitialDone = null
            done?.invoke()
        }
    }

    fun loadRewarded(context: Context) {
        val activity = context as? Activity ?: return
        rewarded = GoogleRewardedAd().apply {
            init(activity) {
                val reward = onReward
                onReward = null
                reward?.invoke()
            }
        }
    }

    fun showInterstitial(activity: Activity, onDone: () -> Unit) {
        if (interstitial == null) loadInterstitial(activity)
        onInterstitialDone = onDone
        interstitial?.showInterstitial()
    }

    /** [onReward] runs only when the user earned the reward. */
    fun showRewarded(activity: Activity, onReward: () -> Unit) {
        if (rewarded == null) loadRewarded(activity)
        this.onReward = onReward
        rewarded?.showAD()
    }
}
