// Stand-in for the AdMob SDK's ad request; no ad network is reached, so no ad fills unless a test sets available.
package com.google.android.gms.ads;

public final class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;
    /** Set by a test's own call to let loads succeed. */
    public static boolean available = false;

    private AdRequest() {
    }

    /** Tells the listener whether the load filled. */
    static void load(AdListener listener) {
        if (listener == null) {
            return;
        }
        if (available) {
            listener.onAdLoaded();
        } else {
            listener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
        }
    }

    public static class Builder {
        /**
         * The id is ignored, though AdMob would serve that device test ads.
         */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
