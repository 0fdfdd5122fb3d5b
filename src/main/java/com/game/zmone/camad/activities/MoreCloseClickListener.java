/*
 * Close-button listener for the more-list screen that reports the "close" action with a false
 * flag, logs the click, and finishes the activity, in that order.
 */
package com.game.zmone.camad.activities;

import android.view.View;

import com.game.zmone.camad.util.AdLog;

class MoreCloseClickListener implements View.OnClickListener {

    final MoreListActivity activity;

    MoreCloseClickListener(MoreListActivity act) {
        activity = act;
    }

    public void onClick(View v) {
        activity.handleAction("close", false);
        AdLog.log("Ads.More", "Close Button Click");
        activity.finish();
    }
}
