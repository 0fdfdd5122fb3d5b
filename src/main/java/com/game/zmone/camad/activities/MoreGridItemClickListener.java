/*
 * Click listener for one numbered grid cell: it holds the cell's package name and index, makes the
 * name the activity's selected key and reports the action "grid[index]" with a true flag.
 */
package com.game.zmone.camad.activities;

import android.view.View;

import com.game.zmone.camad.util.AdLog;

class MoreGridItemClickListener implements View.OnClickListener {

    private String key;
    private final int index;
    final MoreListActivity activity;

    MoreGridItemClickListener(MoreListActivity act, String packageName, int idx) {
        activity = act;
        index = idx;
        key = packageName;
    }

    @Override
    public void onClick(View v) {
        activity.selectedKey = key;
        AdLog.log("Ads.More", "grid[" + index + "]=" + key);
        // With index 3 the action string is "grid[3]".
        activity.handleAction("grid[" + index + "]", true);
    }
}
