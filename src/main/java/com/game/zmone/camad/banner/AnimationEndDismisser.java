/*
 * Animation listener that dismisses the given AdDialog once the animation ends; onBackPressed uses
 * it so the push-out animation finishes before the dialog closes.
 */
package com.game.zmone.camad.banner;

import android.view.animation.Animation;

class AnimationEndDismisser implements Animation.AnimationListener {
    final AdDialog dialog;
    AnimationEndDismisser(AdDialog dialog) {
        this.dialog=dialog;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        dialog.dismiss();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
