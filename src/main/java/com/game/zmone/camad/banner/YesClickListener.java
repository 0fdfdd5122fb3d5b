/*
 * Handles the yes button: it records yes, logs it and dismisses the dialog, then either calls
 * yesCallback or finishes the activity.
 */
package com.game.zmone.camad.banner;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

class YesClickListener implements View.OnClickListener {
    final AdDialog dialog;

    YesClickListener(AdDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.clickAction="yes";
        HashMap event = dialog.applicationListener.buildEventParams(dialog.clickAction,null);
        MobclickAgent.onEvent(dialog.activity,"qad_event",event);

        dialog.dismiss();
        // With no callback given, yes means quit, so the host activity is finished.
        if(dialog.yesCallback!=null){
           dialog.yesCallback.onYesClicked();
        }else{
            dialog.activity.finish();
        }
    }
}
