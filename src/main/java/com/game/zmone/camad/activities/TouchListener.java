package com.game.zmone.camad.activities;

import android.view.MotionEvent;
import android.view.View;

import com.game.zmone.camad.util.AdParams;

/**
 * Touch on the single-image ad, which has no buttons: a tap in the top-right corner, where the
 * background draws its close mark (40x46 at the 480x800 reference size), closes the ad; any other
 * tap opens its store page.
 */
class TouchListener implements View.OnTouchListener {

    final AdViewActivity activity;
    private final float size;

    TouchListener(AdViewActivity act, float size) {
        activity = act;
        this.size = size;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // The corner scales with size: at size 1.5 a tap closes when x >= width - 60 and y <=
            // 69, edges included.
            boolean close = event.getX() >= v.getWidth() - 40 * size && event.getY() <= 46 * size;
            activity.handleAction(close ? "close" : AdParams.INSTALL_KEY, !close);
        }
        // Returning true claims the gesture from ACTION_DOWN on, which is what lets ACTION_UP
        // reach this listener.
        return true;
    }
}
