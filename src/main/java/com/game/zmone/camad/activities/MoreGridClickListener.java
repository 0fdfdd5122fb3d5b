/*
 * Click listener for the main grid entry, built with one package name; a click makes it the
 * activity's selected key, logs it and reports "grid[main]" with a true flag.
 */
package com.game.zmone.camad.activities;

import android.view.View;

import com.game.zmone.camad.util.AdLog;

class MoreGridClickListener implements View.OnClickListener {

    private String key;
    final MoreListActivity activity;

    MoreGridClickListener(MoreListActivity act, String packageName) {
        activity = act;
        key = packageName;
    }

    public void onClick(View v) {
        // Set before handleAction so that call can read this entry's key.
        activity.selectedKey = key;
        AdLog.log("Ads.More", "grid[main]=" + key);
        activity.handleAction("grid[main]", true);
    }
}
