/*
 * Counts clicks on a more-list view in its own counter and, when the count reaches a multiple of
 * ten with the debug feature enabled, inverts AppConfig's debug flag and shows the result in a
 * toast.
 */
package com.game.zmone.camad.activities;

import android.view.View;
import android.widget.Toast;

import com.game.zmone.camad.AdConstants;
import com.game.zmone.camad.AppConfig;

/**
 * Same as DebugToggleClickListener: every tenth click toggles debug mode when
 * FEATURE_DEBUG_CONFIG is set.
 */
class DebugToggleClickListener2 implements View.OnClickListener {

    private int clickCount = 0;
    final MoreListActivity activity;

    DebugToggleClickListener2(MoreListActivity moreListActivity) {
        activity = moreListActivity;
    }

    public void onClick(View v) {
        clickCount++;
        if (clickCount % 10 == 0 && AdConstants.FEATURE_DEBUG_CONFIG) {
            boolean enableDebug = AppConfig.isDebug();
            AppConfig.setDebug(!enableDebug);
            // The toast uses the negated old value, which is the state just written: debug false
            // before the tenth click shows "debug mode is:true".
            Toast.makeText(activity,"debug mode is:"+!enableDebug, Toast.LENGTH_LONG).show();
        }
    }
}
