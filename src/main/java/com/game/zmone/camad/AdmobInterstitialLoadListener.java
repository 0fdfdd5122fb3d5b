/*
 * Shows the given interstitial as soon as it reports a finished load. Every other callback only
 * logs a "tmp" message and changes no shared state.
 */
package com.game.zmone.camad;

import com.game.zmone.camad.util.AdLog;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

public class AdmobInterstitialLoadListener extends AdListener {

    /**
     * This is the ad that onAdLoaded shows; it is fixed at construction.
     */
    private final InterstitialAd interstitialAd;

    public AdmobInterstitialLoadListener(InterstitialAd interstitialAd) {
        this.interstitialAd = interstitialAd;
    }

    @Override
    public void onAdClosed() {
        super.onAdClosed();
        AdLog.log("Ads.InterstitialAd", "tmp onAdClosed");
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        super.onAdFailedToLoad(errorCode);
        AdLog.log("Ads.InterstitialAd", "tmp onAdFailedToLoad");
    }

    @Override
    public void onAdLeftApplication() {
        super.onAdLeftApplication();
        AdLog.log("Ads.InterstitialAd", "tmp onAdLeftApplication");
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        AdLog.log("Ads.InterstitialAd", "tmp onAdLoaded");
        // The isLoaded check guards show(), so a callback with nothing ready shows nothing.
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    @Override
    public void onAdOpened() {
        super.onAdOpened();
        AdLog.log("Ads.InterstitialAd", "tmp onAdOpened");
    }
}
