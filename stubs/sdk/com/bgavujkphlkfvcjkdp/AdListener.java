// Stand-in for the Leadbolt SDK's ad listener.
package com.bgavujkphlkfvcjkdp;

public interface AdListener {
    void onAdCached();

    void onAdClicked();

    void onAdClosed();

    void onAdFailed();

    void onAdLoaded();
}
