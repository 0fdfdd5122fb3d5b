package com.game.zmone.camad.util;

/**
 * Google Play status of the device: NONE without the store app, ACTIVE when some app was installed
 * from it, UNUSED otherwise.
 */
public enum CheckUtil {
	NONE, ACTIVE, UNUSED;

	/** True when the store app is there, so store links can open in it. */
	public static boolean isAvailable(String status) {
		// The status must match a constant's name exactly; null or "NONE" gives false.
		return ACTIVE.toString().equals(status) || UNUSED.toString().equals(status);
	}

	public static boolean isValid(String appKey) {
		// Null and blank keys count as invalid.
		return appKey != null && appKey.trim().length() > 0;
	}
}
