package com.game.zmone.camad.activities;

import android.view.View;

/**
 * The close button of the list styles: closes the ad without opening the store.
 */
class CloseClickListener implements View.OnClickListener {

    final AdViewActivity activity;

    CloseClickListener(AdViewActivity act) {
        activity = act;
    }

    @Override
    public void onClick(View v) {
        activity.handleAction("close", false);
    }
}
