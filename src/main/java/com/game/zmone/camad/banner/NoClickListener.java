/*
 * Handles the no button: it records no, logs it, dismisses the dialog, then calls the dialog's
 * noCallback if one is set, leaving the activity running.
 */
package com.game.zmone.camad.banner;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

class NoClickListener implements View.OnClickListener {
    final AdDialog dialog;
    NoClickListener(AdDialog dialog) {
        this.dialog =dialog;
    }
    @Override
    public void onClick(View v) {
        dialog.clickAction="no";
        HashMap event = dialog.applicationListener.buildEventParams(dialog.clickAction,null);
        MobclickAgent.onEvent(dialog.activity,"qad_event",event);
        dialog.dismiss();
        if(dialog.noCallback!=null){
            dialog.noCallback.onNoClicked();
        }
    }
}
