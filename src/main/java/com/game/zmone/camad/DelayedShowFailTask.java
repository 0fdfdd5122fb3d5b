package com.game.zmone.camad;

import android.app.Activity;

import com.game.zmone.camad.util.AdLog;

/**
 * Waits AdConstants.AD_FAIL_DELAY_CONFIG, then shows the fail interstitial. The spin blocks the calling
 * thread for the whole delay.
 */
class DelayedShowFailTask implements Runnable {
    private final Activity activity;

    DelayedShowFailTask(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        long end = System.currentTimeMillis() + AdConstants.AD_FAIL_DELAY_CONFIG;
        // Busy-wait until the configured delay has passed.
        while (end > System.currentTimeMillis()) {
        }
        // Logs the delay in seconds, e.g. 500 ms prints 0.5.
        AdLog.log("Ads.InterstitialAd", "show fail ad delay " + ((double) AdConstants.AD_FAIL_DELAY_CONFIG / 1000) + " seconds times.");
        AdManager.showFailInterstitial(activity);
    }
}
