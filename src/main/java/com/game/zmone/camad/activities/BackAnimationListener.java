/*
 * Animation listener that sends the back action, with a false flag, to the ad activity once the
 * attached animation ends, so the back step follows the animation; start and repeat events do
 * nothing.
 */
package com.game.zmone.camad.activities;

import android.view.animation.Animation;

import com.game.zmone.camad.util.AdParams;

class BackAnimationListener implements Animation.AnimationListener {

    final AdViewActivity activity;

    BackAnimationListener(AdViewActivity act) {
        activity = act;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.handleAction(AdParams.BACK_KEY, false);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
