package com.game.zmone.camad.util;

import org.json.JSONObject;

/**
 * Implemented by an activity that wants the online parameters: ApplicationListener calls it on
 * each registered activity whenever they arrive.
 */
public interface OnlineConfigReceiver {
	/**
	 * Called again on every later arrival, not only the first.
	 */
	void onlineConfigureChanged(JSONObject config);
}
