/*
 * Callback run after the no button dismisses the dialog.
 */
package com.game.zmone.camad.banner;

public interface NoCallback {
    void onNoClicked();
}
