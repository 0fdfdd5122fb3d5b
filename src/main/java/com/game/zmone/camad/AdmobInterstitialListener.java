/*
 * Tracks the Google interstitial's lifecycle in AdManager's shared static fields and schedules the
 * next preload through AdManager.handler. The state codes are 1 loaded, 2 opened, 3 left the app,
 * and -1 closed or failed. interstitialFailCount grows only on failure and is reset by every other
 * event. After a close or a failure, MSG_INTERSTITIAL_PRELOAD is posted with a randomized delay,
 * which is longer when the network is down.
 */
package com.game.zmone.camad;

import android.app.Activity;

import com.game.zmone.camad.util.AdLog;
import com.game.zmone.camad.util.AdUtils;
import com.google.android.gms.ads.AdListener;

class AdmobInterstitialListener extends AdListener {
    /**
     * Used only to check network availability before picking a retry delay.
     */
    private final Activity activity;

    AdmobInterstitialListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClosed() {
        super.onAdClosed();
        AdManager.interstitialState = -1;
        AdManager.interstitialFailCount = 0;
        AdLog.log("Ads.InterstitialAd", "Google InterstitialAd onAdClosed..." + AdManager.interstitialState);
        // nextInt(5) yields 0..4, so the next preload comes 15 to 19 seconds after closing.
        int delayTime = AdManager.random.nextInt(5) + 15;
        AdLog.log("Ads.InterstitialAd", "Preload ad for next request after " + delayTime + " seconds!");
        if (AdUtils.isNetworkAvailable(activity)) {
            AdManager.handler.sendEmptyMessageDelayed(AdManager.MSG_INTERSTITIAL_PRELOAD, delayTime * 1000);
        } else {
            // When offline, the delay is a fixed 36000 ms (36 s).
            AdManager.handler.sendEmptyMessageDelayed(AdManager.MSG_INTERSTITIAL_PRELOAD, 36000L);
        }
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        super.onAdFailedToLoad(errorCode);
        AdManager.interstitialState = -1;
        AdManager.interstitialFailCount++;
        AdLog.log("Ads.InterstitialAd", "Google InterstitialAd onAdFailedToLoad,already fail " + AdManager.interstitialFailCount + " times " + AdManager.interstitialState);
        // The count is capped after the log above, so that log can still show 13. The cap bounds
        // the delay: from then on it is 32 to 36 s online and 42 s offline.
        if (AdManager.interstitialFailCount > 12) {
            AdManager.interstitialFailCount = 12;
        }
        // The delay grows by one second per consecutive failure; for example, the third failure
        // gives 20 + 3 + 0..4, which is 23 to 27 s.
        int delayTime = AdManager.random.nextInt(5) + 20 + AdManager.interstitialFailCount;
        AdLog.log("Ads.InterstitialAd", "Preload ad for next request after " + delayTime + " seconds!");
        if (AdUtils.isNetworkAvailable(activity)) {
            AdManager.handler.sendEmptyMessageDelayed(AdManager.MSG_INTERSTITIAL_PRELOAD, delayTime * 1000);
        } else {
            // Offline retries wait 30 s plus the fail count; the first failure waits 31 s.
            AdManager.handler.sendEmptyMessageDelayed(AdManager.MSG_INTERSTITIAL_PRELOAD, (30 + AdManager.interstitialFailCount) * 1000);
        }
    }

    @Override
    public void onAdLeftApplication() {
        super.onAdLeftApplication();
        AdManager.interstitialState = 3;
        AdManager.interstitialFailCount = 0;
        AdLog.log("Ads.InterstitialAd", "Google InterstitialAd onAdLeftApplication... " + AdManager.interstitialState);
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        AdManager.interstitialState = 1;
        AdManager.interstitialFailCount = 0;
        // This reads AdManager.interstitialAd, so that field must already be set when a load
        // completes.
        AdLog.log("Ads.InterstitialAd", "Google InterstitialAd onAdLoaded..." + AdManager.interstitialAd.getAdUnitId() + AdManager.interstitialState);
    }

    @Override
    public void onAdOpened() {
        super.onAdOpened();
        AdManager.interstitialState = 2;
        AdManager.interstitialFailCount = 0;
        AdLog.log("Ads.InterstitialAd", "Google InterstitialAd onAdOpened..." + AdManager.interstitialState);
    }
}
