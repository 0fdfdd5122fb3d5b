/*
 * Handles the close button: it records close, logs a qad_event and dismisses the dialog without
 * calling either callback.
 */
package com.game.zmone.camad.banner;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

class CloseClickListener implements View.OnClickListener {
    final AdDialog dialog;
    CloseClickListener(AdDialog dialog){

        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.clickAction="close";
        HashMap event = dialog.applicationListener.buildEventParams(dialog.clickAction,null);
        MobclickAgent.onEvent(dialog.activity,"qad_event",event);

        dialog.dismiss();

    }
}
