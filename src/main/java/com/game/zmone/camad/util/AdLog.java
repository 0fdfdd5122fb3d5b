package com.game.zmone.camad.util;

import android.util.Log;

import com.game.zmone.camad.AppConfig;

/**
 * Debug log of the ad module; it writes only while debug mode is on (AppConfig.setDebug).
 */
public class AdLog {
	public static void log(String msg) {
		log("Ads", msg);
	}

	public static void log(String tag, String msg) {
		// Checked on each call, so turning debug on or off takes effect at once.
		if (AppConfig.isDebug()) {
			Log.d(tag, msg);
		}
	}
}
