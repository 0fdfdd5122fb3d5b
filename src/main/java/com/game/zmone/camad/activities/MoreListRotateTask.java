/*
 * Timer task that sends message 1 to the activity's handler on each run, moving the image rotation
 * from the timer's thread to the handler's thread.
 */
package com.game.zmone.camad.activities;

import java.util.TimerTask;

class MoreListRotateTask extends TimerTask {

    final MoreListActivity activity;

    MoreListRotateTask(MoreListActivity act) {
        activity = act;
    }

    @Override
    public void run() {
        activity.handler.sendEmptyMessage(1);
    }

}
