/*
 * Handles taps on the dialog's background view, counting them in clickCount and acting only on
 * every tenth. That tap records "bg", logs a qad_event through MobclickAgent, toggles test mode
 * when the debug config is on, and dismisses.
 */
package com.game.zmone.camad.banner;

import android.view.View;

import com.game.zmone.camad.AdConstants;
import com.game.zmone.camad.AppConfig;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

class BackgroundClickListener implements View.OnClickListener {
    final AdDialog dialog;

    BackgroundClickListener(AdDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.clickCount++;
        // every tenth tap on the background closes the dialog
        if (dialog.clickCount % 10 == 0) {
            // Setting clickAction before dismissing keeps DialogDismissListener from logging a
            // second, back event.
            dialog.clickAction = "bg";
            HashMap event = dialog.applicationListener.buildEventParams(dialog.clickAction,null);
            MobclickAgent.onEvent(dialog.activity,"qad_event",event);
            if(AdConstants.FEATURE_DEBUG_CONFIG){
                AppConfig.setTestMode(!AppConfig.isTestMode());
            }
            dialog.dismiss();
        }
    }
}
