/*
 * Callback for the exit dialog that GameActivity opens from the main menu; a yes click ends the
 * libGDX application through Gdx.app.exit().
 */
package com.game.zmone.egylegend;

import com.badlogic.gdx.Gdx;
import com.game.zmone.camad.banner.YesCallback;

class ExitListener implements YesCallback {
    ExitListener(GameActivity gameActivity) {
        activity = gameActivity;
    }

    final GameActivity activity;

    @Override
    public void onYesClicked() {
        Gdx.app.exit();
    }
}
