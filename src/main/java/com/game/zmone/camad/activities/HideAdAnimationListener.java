/*
 * Ends the ad screen after its exit animation: when the attached animation ends, the activity's
 * root layout is set to GONE, and only then is the back action sent with a false flag.
 */
package com.game.zmone.camad.activities;

import android.view.View;
import android.view.animation.Animation;

import com.game.zmone.camad.util.AdParams;

class HideAdAnimationListener implements Animation.AnimationListener {

    final AdViewActivity activity;

    HideAdAnimationListener(AdViewActivity act) {
        activity = act;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.rootLayout.setVisibility(View.GONE);
        activity.handleAction(AdParams.BACK_KEY, false);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
