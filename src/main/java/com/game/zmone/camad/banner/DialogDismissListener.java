/*
 * Runs on every dismissal of an AdDialog, whatever caused it. It clears the dialog's views and
 * logs a back event with the shown pname when no listener set clickAction. It then tells AdManager
 * the dialog was dismissed and increments dismissCount, which drives the next dialog's background,
 * typeface and alternating layout.
 */
package com.game.zmone.camad.banner;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.game.zmone.camad.AdManager;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

class DialogDismissListener  implements DialogInterface.OnDismissListener{
    final AdDialog dialog;
    DialogDismissListener(AdDialog dialog){
        this.dialog=dialog;
    }
    @Override
    public void onDismiss(DialogInterface dialog) {
        // Removing all views detaches the shared banner or ad view so the next dialog can add it.
        this.dialog.rootLayout.removeAllViews();
        if(TextUtils.isEmpty(this.dialog.clickAction)){
            this.dialog.clickAction="back";
            HashMap event = this.dialog.applicationListener.buildEventParams(this.dialog.clickAction,null);
            event.put("pname",this.dialog.adParams.get("pname"));
            MobclickAgent.onEvent(this.dialog.activity,"qad_event",event);
        }

        AdManager.setDialogDismissed(true);
        AdDialog.dismissCount++;
    }
}
