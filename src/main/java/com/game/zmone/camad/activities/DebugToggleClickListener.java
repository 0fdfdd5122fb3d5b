/*
 * Click listener for the more-list screen that counts clicks in its own per-instance counter and
 * inverts the global AppConfig debug flag, showing the new state in a long toast.
 */
package com.game.zmone.camad.activities;

import android.view.View;
import android.widget.Toast;

import com.game.zmone.camad.AdConstants;
import com.game.zmone.camad.AppConfig;

/**
 * A hidden toggle: every tenth click flips debug mode, but only when FEATURE_DEBUG_CONFIG is set.
 */
class DebugToggleClickListener implements View.OnClickListener {

    private int clickCount = 0;
    final MoreListActivity activity;

    DebugToggleClickListener(MoreListActivity moreListActivity) {
        activity = moreListActivity;
    }

    @Override
    public void onClick(View v) {
        clickCount++;
        // Clicks count even while FEATURE_DEBUG_CONFIG is off, since the modulo test runs first;
        // with the feature on, clicks 10, 20 and 30 toggle and click 15 does not.
        if (clickCount % 10 == 0 && AdConstants.FEATURE_DEBUG_CONFIG) {
            boolean enableDebug = AppConfig.isDebug();
            AppConfig.setDebug(!enableDebug);
            Toast.makeText(activity,"debug mode is:"+!enableDebug,Toast.LENGTH_LONG).show();
        }
    }
}
