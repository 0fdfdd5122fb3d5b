package com.game.zmone.camad;

import com.game.zmone.camad.util.AdLog;
import com.google.android.gms.ads.AdListener;

/**
 * Logs each Google banner lifecycle event under one tag; none of these callbacks changes ad state.
 */
class AdmobBannerListener extends AdListener {
    @Override
    public void onAdClosed() {
        super.onAdClosed();
        AdLog.log("Ads.Banner.Admob", "Google Banner onAdClosed...");
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        super.onAdFailedToLoad(errorCode);
        AdLog.log("Ads.Banner.Admob", "Google Banner onAdFailedToLoad...");
    }

    @Override
    public void onAdLeftApplication() {
        super.onAdLeftApplication();
        AdLog.log("Ads.Banner.Admob", "Google Banner onAdLeftApplication...");
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        // Reads the unit id from AdManager.bannerAdView, so that view must already be set when a
        // load completes.
        AdLog.log("Ads.Banner.Admob", "Google Banner onAdLoaded,ad unit id:" + AdManager.bannerAdView.getAdUnitId());
    }

    @Override
    public void onAdOpened() {
        super.onAdOpened();
        AdLog.log("Ads.Banner.Admob", "Google Banner onAdOpened...");
    }
}
