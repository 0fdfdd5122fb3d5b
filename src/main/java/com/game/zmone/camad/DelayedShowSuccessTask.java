package com.game.zmone.camad;

import android.app.Activity;

import com.game.zmone.camad.util.AdLog;

/**
 * Waits AdConstants.AD_SUCCESS_DELAY_CONFIG, then shows the success interstitial. The loop spins the
 * thread it runs on, so run it off the main thread.
 */
class DelayedShowSuccessTask implements Runnable {
    private final Activity activity;

    DelayedShowSuccessTask(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        long end = System.currentTimeMillis() + AdConstants.AD_SUCCESS_DELAY_CONFIG;
        // Busy-wait until the configured delay has passed.
        while (end > System.currentTimeMillis()) {
        }
        // Logs the delay in seconds, e.g. 1500 ms prints 1.5.
        AdLog.log("Ads.InterstitialAd", "show success ad delay " + ((double) AdConstants.AD_SUCCESS_DELAY_CONFIG / 1000) + " seconds times.");
        AdManager.showSuccessInterstitial(activity);
    }
}
