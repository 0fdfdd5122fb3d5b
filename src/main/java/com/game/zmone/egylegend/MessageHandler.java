/*
 * GameActivity posts numbered messages to this Handler: 0 hides and 1 shows the activity's
 * bannerLayout, and 5 opens AdManager's share view, all on the looper it was bound to when
 * constructed.
 */
package com.game.zmone.egylegend;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.game.zmone.camad.AdManager;

class MessageHandler extends Handler {

    MessageHandler(GameActivity gameActivity) {
        activity = gameActivity;
    }

    final GameActivity activity;

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                activity.bannerLayout.setVisibility(View.GONE);
                break;
            case 1:
                activity.bannerLayout.setVisibility(View.VISIBLE);
                break;
            // Code 5 is MSG_SHOW_SHARE; codes 2 to 4 fall through to the default and do nothing.
            case 5:
                AdManager.showShare(activity);
                break;
            default:
                break;
        }
    }


}
