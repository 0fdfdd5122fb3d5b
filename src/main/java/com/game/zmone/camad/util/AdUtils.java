package com.game.zmone.camad.util;

import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.game.zmone.camad.AppConfig;
import com.game.zmone.camad.ApplicationListener;

import java.io.File;
import java.util.HashMap;

/**
 * Parsing of the online parameters, cache paths of the ad images, and the counts of each
 * promoted app's ad.
 */
public class AdUtils {
	/** The trimmed value as a number, or def when it is missing or no number. */
	public static int parseOrDefault(String value, int def) {
		// Catching Exception covers a null value (trim throws) as well as bad text: " 12 " gives
		// 12, "1.5" gives def.
		try {
			return Integer.parseInt(value.trim());
		} catch (Exception e) {
			return def;
		}
	}

	public static float parseOrDefault(String value, float def) {
		try {
			// Same rule as the int form; "1e3" gives 1000.0 and "NaN" gives NaN.
			return Float.parseFloat(value.trim());
		} catch (Exception e) {
			return def;
		}
	}

	/** "1" or "true" is true, "0" or "false" is false, anything else gives def. */
	public static boolean parseOrDefault(String value, boolean def) {
		// Trimmed first, so " TRUE " is true; null and blank give def.
		String v = parseOrDefault(value, "");
		if (v.equals("1") || v.equalsIgnoreCase("true")) {
			return true;
		}
		if (v.equals("0") || v.equalsIgnoreCase("false")) {
			return false;
		}
		return def;
	}

	/** The trimmed value, or def when it is missing or blank. */
	public static String parseOrDefault(String value, String def) {
		return value == null || value.trim().length() == 0 ? def : value.trim();
	}

	/**
	 * Splits at each sep and keeps empty fields, so positions stay in place. A missing or blank
	 * value gives no fields.
	 */
	public static String[] split(String value, String sep, boolean trim) {
		if (value == null || value.trim().length() == 0) {
			return new String[0];
		}
		// Pattern.quote makes sep literal, so "." or "|" split as plain text; limit -1 keeps
		// trailing empties, so "3,,1," gives four fields.
		String[] fields = value.split(java.util.regex.Pattern.quote(sep), -1);
		for (int i = 0; trim && i < fields.length; i++) {
			fields[i] = fields[i].trim();
		}
		return fields;
	}

	/**
	 * Reads "key=value" pairs separated by ";" or line breaks, for example
	 * "launch_cfg=3,1,10;adb_cfg=2,1,6". A value may hold commas and "=".
	 */
	public static HashMap<String, String> parseMap(String value) {
		HashMap<String, String> map = new HashMap<String, String>();
		// A pair with no "=" or an empty key is skipped; a later duplicate key replaces the
		// earlier one.
		for (String pair : value == null ? new String[0] : value.split("[;\n]")) {
			int i = pair.indexOf('=');
			if (i > 0) {
				// Split at the first "=", so "a=b=c" maps a to "b=c".
				map.put(pair.substring(0, i).trim(), pair.substring(i + 1).trim());
			}
		}
		return map;
	}

	/** The file name of a path or URL, without its query: "http://h/images/y_ic.png?v=2" gives "y_ic.png". */
	public static String toCacheKey(String url) {
		int query = url.indexOf('?');
		String path = query < 0 ? url : url.substring(0, query);
		// With no "/", lastIndexOf gives -1 and the whole path is the name.
		return path.substring(path.lastIndexOf('/') + 1);
	}

	/** Where the image of that name or URL is kept in the cache folder. */
	public static String resolveImagePath(String img) {
		// Only the file name is kept, so two URLs ending in the same name share one cache file.
		return img == null ? null : new File(AppConfig.cacheDir, toCacheKey(img)).getAbsolutePath();
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing service and no active network both count as offline.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static boolean isPortrait(Context context) {
		// Anything but landscape, undefined included, counts as portrait.
		return context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
	}

	/**
	 * Counts one action on the ad of pname in app.appCacheProps, whose value is
	 * "yes,no,other[,installed]" as ApplicationListener.filterAds reads it: install and yes count
	 * as yes, close, back and no as no, anything else (such as "auto") as other.
	 */
	public static void reportAdEvent(ApplicationListener app, String pname, String action) {
		if (pname == null) {
			return;
		}
		String[] counts = split(app.appCacheProps.getProperty(pname, "0,0,0"), ",", true);
		int slot = 2;
		if (AdParams.INSTALL_KEY.equals(action) || AdParams.YES_VALUE.equals(action)) {
			slot = 0;
		} else if ("close".equals(action) || AdParams.BACK_KEY.equals(action)
				|| AdParams.NO_VALUE.equals(action)) {
			slot = 1;
		}
		String value = "";
		// At least three slots are written; extra ones such as installed are kept, and a
		// non-number becomes 0. "2,1,0,1" with "close" gives "2,2,0,1".
		for (int i = 0; i < Math.max(3, counts.length); i++) {
			int n = i < counts.length ? parseOrDefault(counts[i], 0) : 0;
			value += (i > 0 ? "," : "") + (i == slot ? n + 1 : n);
		}
		app.appCacheProps.setProperty(pname, value);
		// Written out on every event.
		app.saveCacheProperties();
	}
}
