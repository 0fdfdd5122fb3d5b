// Stand-in for the Chartboost SDK: no ad network is reached, so nothing caches unless a test sets available.
package com.chartboost.sdk;

import android.app.Activity;

import com.chartboost.sdk.Model.CBError;

public final class Chartboost {
    /** Set by a test's own call to let caching succeed. */
    public static boolean available = false;
    private static ChartboostDelegate delegate;

    private Chartboost() {
    }

    public static void startWithAppId(Activity activity, String appId, String appSignature) {
    }

    public static void setDelegate(ChartboostDelegate chartboostDelegate) {
        delegate = chartboostDelegate;
    }

    public static void onStart(Activity activity) {
    }

    public static void onStop(Activity activity) {
    }

    public static void onDestroy(Activity activity) {
        delegate = null;
    }

    /** Nothing is ever on screen, so back is never consumed. */
    public static boolean onBackPressed() {
        return false;
    }

    /**
     * The delegate's should… hooks are never asked here, and callbacks come during this call
     * rather than after a network fetch.
     */
    public static void cacheInterstitial(String location) {
        if (delegate == null) {
            return;
        }
        if (available) {
            delegate.didCacheInterstitial(location);
        } else {
            delegate.didFailToLoadInterstitial(location, CBError.CBImpressionError.NO_AD_FOUND);
        }
    }

    public static void showInterstitial(String location) {
        if (delegate != null && available) {
            delegate.didDisplayInterstitial(location);
            delegate.didDismissInterstitial(location);
        }
    }

    public static void cacheMoreApps(String location) {
        if (delegate == null) {
            return;
        }
        if (available) {
            delegate.didCacheMoreApps(location);
        } else {
            delegate.didFailToLoadMoreApps(location, CBError.CBImpressionError.NO_AD_FOUND);
        }
    }

    public static void showMoreApps(String location) {
        if (delegate != null && available) {
            delegate.didDisplayMoreApps(location);
            delegate.didDismissMoreApps(location);
        }
    }
}
