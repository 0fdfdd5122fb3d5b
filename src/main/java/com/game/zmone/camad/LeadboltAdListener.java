/*
 * Keeps AdManager.leadboltState at 1 after a cache or load and at -1 after a close or failure. On
 * close and on failure it posts MSG_LEADBOLT_PRELOAD after a short random delay. Clicks are only
 * logged.
 */
package com.game.zmone.camad;

import com.bgavujkphlkfvcjkdp.AdListener;
import com.game.zmone.camad.util.AdLog;

class LeadboltAdListener implements AdListener {
    @Override
    public void onAdCached() {
        // Both onAdCached and onAdLoaded mark the ad as ready.
        AdManager.leadboltState = 1;
        AdLog.log("Ads.Leadbolt", "onAdCached");
    }

    @Override
    public void onAdClicked() {
        AdLog.log("Ads.Leadbolt", "onAdClicked");
    }

    @Override
    public void onAdClosed() {
        AdManager.leadboltState = -1;
        // nextInt(5) + 3 gives 3 to 7 seconds; for example, a draw of 2 posts the preload after
        // 5000 ms.
        int intervalTime = AdManager.random.nextInt(5) + 3;
        AdManager.handler.sendEmptyMessageDelayed(AdManager.MSG_LEADBOLT_PRELOAD, intervalTime * 1000);
        AdLog.log("Ads.Leadbolt", "onAdClosed");
    }

    @Override
    public void onAdFailed() {
        AdManager.leadboltState = -1;
        // A failure uses the same short 3 to 7 s retry as a close, with no backoff across repeated
        // failures.
        int intervalTime = AdManager.random.nextInt(5) + 3;
        AdManager.handler.sendEmptyMessageDelayed(AdManager.MSG_LEADBOLT_PRELOAD, intervalTime * 1000);
        AdLog.log("Ads.Leadbolt", "onAdFailed");
    }

    @Override
    public void onAdLoaded() {
        AdManager.leadboltState = 1;
        AdLog.log("Ads.Leadbolt", "onAdLoaded");
    }
}
