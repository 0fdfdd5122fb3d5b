/*
 * Logs the banner ad unit id and asks AdManager to show a banner in the activity's bannerLayout;
 * GameActivity posts it with runOnUiThread when online configuration arrives.
 */
package com.game.zmone.egylegend;

import com.game.zmone.camad.AdConstants;
import com.game.zmone.camad.AdManager;
import com.game.zmone.camad.util.AdLog;

class BannerRunnable implements Runnable {
    BannerRunnable(GameActivity gameActivity) {
        activity = gameActivity;
    }

    final GameActivity activity;

    @Override
    public void run() {
        AdLog.log("Ads.Banner", "configureChanged,ad unit id:" + AdConstants.PUB_ADMOB_BANNER_ID);
        AdManager.showBanner(activity, activity.bannerLayout);
    }
}
