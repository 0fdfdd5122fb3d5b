package com.game.zmone.camad;

import android.app.Activity;

import com.game.zmone.camad.util.AdLog;

/**
 * Waits AdConfig.successDelayMillis, then shows the success interstitial. The loop spins the
 * thread it runs on, so run it off the main thread.
 */
class DelayedShowSuccessTask implements Runnable {
    private final Activity activity;

    DelayedShowSuccessTask(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        long st = System.currentTimeMillis();
        long ed = st + AdConfig.successDelayMillis;
        // Busy-wait until the configured delay has passed.
        while (ed > System.currentTimeMillis()) {
        }
        // Logs the delay in seconds, e.g. 1500 ms prints 1.5.
        AdLog.log("Ads.InterstitialAd", "show success ad delay " + ((double) AdConfig.successDelayMillis / 1000) + " seconds times.");
        AdManager.showSuccessInterstitial(activity);
    }
}
