/*
 * Touch listener that gives a more-list row pressed feedback: down and move paint
 * Colors.pressedColor, and up and cancel restore the background resource given at construction.
 */
package com.game.zmone.camad.activities;

import android.view.MotionEvent;
import android.view.View;

import com.game.zmone.camad.util.Colors;

class MoreListTouchListener implements View.OnTouchListener {

    final MoreListActivity activity;
    private final int normalBackground;

    MoreListTouchListener(MoreListActivity act, int resId) {
        activity = act;
        normalBackground = resId;
    }

    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_CANCEL:
                v.setBackgroundResource(normalBackground);
                break;
            case MotionEvent.ACTION_UP:
                v.setBackgroundResource(normalBackground);
                break;
            case MotionEvent.ACTION_DOWN:
                v.setBackgroundColor(Colors.pressedColor);
                break;
            case MotionEvent.ACTION_MOVE:
                v.setBackgroundColor(Colors.pressedColor);
                break;
            default:
                break;
        }
        // Returning false leaves the event unconsumed, so the view's own click handling still runs
        // after the color change.
        return false;
    }

}
