/*
 * Handles taps on the promoted image: it records img, builds ad info from the dialog's pname and
 * asks the application to open its store page. It then logs the tap with that package name and
 * dismisses.
 */
package com.game.zmone.camad.banner;

import android.view.View;

import com.game.zmone.camad.model.AdInfo;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

class ImageClickListener implements View.OnClickListener {
    final AdDialog dialog;

    ImageClickListener(AdDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.clickAction="img";
        String packageName = (String) dialog.adParams.get("pname");
        AdInfo info = dialog.applicationListener.createAdInfo(packageName, null, null, null);
        dialog.applicationListener.openStorePage(dialog.activity, info);
        HashMap event = dialog.applicationListener.buildEventParams(dialog.clickAction,packageName);
        MobclickAgent.onEvent(dialog.activity,"qad_event",event);
        dialog.dismiss();

    }
}
