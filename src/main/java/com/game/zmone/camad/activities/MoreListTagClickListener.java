/*
 * Click listener that takes the key from the clicked view's tag at click time, so it follows
 * whatever tag the view holds then, and reports "list[main]" with a true flag.
 */
package com.game.zmone.camad.activities;

import android.view.View;

import com.game.zmone.camad.util.AdLog;

class MoreListTagClickListener implements View.OnClickListener {

    private String key;
    final MoreListActivity activity;

    MoreListTagClickListener(MoreListActivity act) {
        activity = act;
    }

    public void onClick(View v) {
        // The tag must be a String or null; another type throws ClassCastException.
        key = (String) v.getTag();
        activity.selectedKey = key;
        activity.handleAction("list[main]", true);
        AdLog.log("Ads.More", "list[main]=" + key);
    }
}
