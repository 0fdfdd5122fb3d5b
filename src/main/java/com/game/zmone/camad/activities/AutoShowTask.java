/*
 * Runnable that, when run, asks the ad activity to handle the "auto" action with a false flag.
 */
package com.game.zmone.camad.activities;

class AutoShowTask implements Runnable {

    final AdViewActivity activity;

    AutoShowTask(AdViewActivity act) {
        activity = act;
    }

    @Override
    public void run() {
        activity.handleAction("auto",false);
    }
}
