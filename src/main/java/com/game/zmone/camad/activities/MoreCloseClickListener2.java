/*
 * Handles a close tap on the more-list screen: the "close" action, with a false flag, is reported
 * and logged before finish() is called on the activity.
 */
package com.game.zmone.camad.activities;

import android.view.View;

import com.game.zmone.camad.util.AdLog;

class MoreCloseClickListener2 implements View.OnClickListener {

    final MoreListActivity activity;

    MoreCloseClickListener2(MoreListActivity act) {
        activity = act;
    }

    @Override
    public void onClick(View v) {
        activity.handleAction("close", false);
        AdLog.log("Ads.More", "Close Button Click");
        activity.finish();
    }
}
