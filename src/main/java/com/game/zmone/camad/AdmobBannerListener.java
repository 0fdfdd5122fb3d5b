package com.game.zmone.camad;

import com.game.zmone.camad.util.AdLog;
import com.google.android.gms.ads.AdListener;

/**
 * Logs each Google banner lifecycle event under one tag, and keeps AdManager.bannerViewState: 1
 * loaded, -1 failed.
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
        AdManager.bannerViewState = -1;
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
        AdManager.bannerViewState = 1;
        // Reads the unit id from AdManager.bannerView, so that view must already be set when a
        // load completes.
        AdLog.log("Ads.Banner.Admob", "Google Banner onAdLoaded,ad unit id:" + AdManager.bannerView.getAdUnitId());
    }

    @Override
    public void onAdOpened() {
        super.onAdOpened();
        AdLog.log("Ads.Banner.Admob", "Google Banner onAdOpened...");
    }
}
