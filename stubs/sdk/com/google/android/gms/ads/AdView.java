// Stand-in for the AdMob SDK's banner view: an empty view of the ad size that reports no fill unless a test sets AdRequest.available.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private String adUnitId;
    private AdListener listener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize size) {
        float density = getResources().getDisplayMetrics().density;
        setMinimumWidth((int) (size.width * density));
        setMinimumHeight((int) (size.height * density));
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * Nothing checks that the size and unit id are set, though AdMob throws if they are not.
     */
    public void loadAd(AdRequest request) {
        AdRequest.load(listener);
    }

    public void destroy() {
        listener = null;
    }
}
