// Stand-in for the Leadbolt SDK's ad controller: no ad network is reached, so loads fail unless a test sets available.
package com.bgavujkphlkfvcjkdp;

import android.app.Activity;

public class AdController {
    /** Set by a test's own call to let loads succeed. */
    public static boolean available = false;
    private final AdListener listener;

    public AdController(Activity activity, String sectionId, AdListener listener) {
        this.listener = listener;
    }

    public void loadAdToCache() {
        if (available) {
            listener.onAdCached();
        } else {
            listener.onAdFailed();
        }
    }

    /** Shows a cached ad, which closes at once since nothing is drawn. */
    public void loadAd() {
        if (available) {
            listener.onAdLoaded();
            listener.onAdClosed();
        } else {
            listener.onAdFailed();
        }
    }
}
