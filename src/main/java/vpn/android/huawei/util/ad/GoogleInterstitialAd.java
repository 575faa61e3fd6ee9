/*
 * Loads one full-screen interstitial ad as soon as the object is built and shows it on request,
 * reporting each outcome to the AdNext callback. The load callback stores the ad in
 * interstitialAd, and showInterstitial shows it if one is present. Otherwise showInterstitial
 * reports status 2 and starts a new load. After the ad is dismissed or fails to show, the
 * reference is cleared, the caller gets status 1 or 2, and init runs again so another ad is
 * preloaded. interstitialAd is the only state shared between the load callbacks and
 * showInterstitial.
 */
package vpn.android.huawei.util.ad;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class GoogleInterstitialAd {
    private Activity activity;
    private InterstitialAd interstitialAd;
    private AdNext next;
    private String adUnitId;

    /**
     * Uses the built-in ad unit id. Both fields are assigned before init because the load uses
     * activity and the callbacks later use next.
     */
    public GoogleInterstitialAd(Activity activity, AdNext next) {
        this.next = next;
        this.activity = activity;
        adUnitId = "ca-app-pub-0000000000000000/0000000001";
        init();
    }

    public GoogleInterstitialAd(Activity activity, String adUnitId, AdNext next) {
        this.next = next;
        this.activity = activity;
        this.adUnitId = adUnitId;
        init();
    }

    /**
     * The load is asynchronous, so interstitialAd stays null until onAdLoaded runs. A
     * showInterstitial call before then takes the else branch.
     */
    private void init() {
        AdRequest adRequest = new AdRequest.Builder().build();

        InterstitialAd.load(activity, adUnitId, adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        // The interstitialAd reference stays null until an ad is loaded.
                        interstitialAd = ad;
                        Log.i("loadAd", "onAdLoaded");
                        // Each newly loaded ad gets its own dismissal and show-failure handling
                        // here.
                        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Called when fullscreen content is dismissed.
                                // Clear the reference so the ad isn't shown a second time.
                                interstitialAd = null;
                                Log.d("loadAd", "The ad was dismissed.");
                                // Reloading only after notifying the caller keeps one ad ready for
                                // the next showInterstitial call.
                                next.next(1);
                                init();
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // Called when fullscreen content failed to show.
                                // Clear the reference so the ad isn't shown a second time.
                                interstitialAd = null;
                                Log.d("loadAd", "The ad failed to show.");
                                // Follows the same path as dismissal, but reports status 2.
                                next.next(2);
                                init();
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Called when fullscreen content is shown.
                                Log.d("loadAd", "The ad was shown.");
                            }
                        });
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // Handle the error
                        Log.i("loadAd", loadAdError.getMessage());
                        // No retry is scheduled here; a new load starts only when showInterstitial
                        // finds no ad.
                        interstitialAd = null;
                        String error =
                                String.format(
                                        "domain: %s, code: %d, message: %s",
                                        loadAdError.getDomain(), loadAdError.getCode(), loadAdError.getMessage());
                    }
                });
    }

    public void showInterstitial() {
        // Show the ad if it's ready
        if (interstitialAd != null) {
            interstitialAd.show(activity);
        } else {
            // Each call made while no ad is loaded reports status 2 immediately and starts another
            // load request, so a later call may succeed.
            next.next(2);
            init();
        }
    }

    public interface AdNext {
        void next(int status);
        //status 1 广告关闭；2 广告不可用
    }
}
