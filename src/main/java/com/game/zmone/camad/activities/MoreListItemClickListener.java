/*
 * Click listener for one row of the more list: a click makes the row's ad package name the
 * selected key, logs it and reports "list[index]" with a true flag.
 */
package com.game.zmone.camad.activities;

import android.view.View;

import com.game.zmone.camad.util.AdLog;
import com.game.zmone.camad.model.AdInfo;

class MoreListItemClickListener implements View.OnClickListener {

    private String key;
    private int index;
    final MoreListActivity activity;

    MoreListItemClickListener(MoreListActivity act, AdInfo ad, int idx) {
        activity = act;
        // Copied here, so a later reassignment of ad.packageName is not seen.
        key = ad.packageName;
        index = idx;
    }

    public void onClick(View v) {
        activity.selectedKey = key;
        AdLog.log("Ads.More", "list[" + index + "]=" + key);
        activity.handleAction("list[" + index + "]", true);
    }
}
