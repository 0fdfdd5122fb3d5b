/*
 * Callback run after the yes button dismisses the dialog, in place of finishing the activity.
 */
package com.game.zmone.camad.banner;

public interface YesCallback {
	void onYesClicked();
}
