/*
 * Click listener for the full-screen ad view: each click logs the ad under the "Ads.FullScreen"
 * tag, then passes the owning activity and the ad to the application listener's openStorePage.
 */
package com.game.zmone.camad.activities;

import android.view.View;

import com.game.zmone.camad.ApplicationListener;
import com.game.zmone.camad.util.AdLog;
import com.game.zmone.camad.model.AdInfo;

class FullScreenClickListener implements View.OnClickListener {

    private final ApplicationListener listener;
    final AdViewActivity activity;
    private final AdInfo ad;

    FullScreenClickListener(AdViewActivity act, AdInfo adInfo, ApplicationListener appListener) {
        activity = act;
        ad = adInfo;
        listener = appListener;
    }

    @Override
    public void onClick(View v) {
        /* onClick log */
        AdLog.log("Ads.FullScreen", "click:" + ad);
        listener.openStorePage(activity, ad);
    }
}
