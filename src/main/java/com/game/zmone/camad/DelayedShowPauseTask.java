package com.game.zmone.camad;

import android.app.Activity;

import com.game.zmone.camad.util.AdLog;

/**
 * Waits AdConstants.AD_PAUSE_DELAY_CONFIG, then shows the pause interstitial. The spin blocks the calling
 * thread for the whole delay.
 */
class DelayedShowPauseTask implements Runnable {
    private final Activity activity;

    DelayedShowPauseTask(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        long end = System.currentTimeMillis() + AdConstants.AD_PAUSE_DELAY_CONFIG;
        // Busy-wait until the configured delay has passed.
        while (end > System.currentTimeMillis()) {
        }
        // Logs the delay in seconds, e.g. 2000 ms prints 2.0.
        AdLog.log("Ads.InterstitialAd", "show pause ad delay " + ((double) AdConstants.AD_PAUSE_DELAY_CONFIG / 1000) + " seconds times.");
        AdManager.showPauseInterstitial(activity);
    }
}
