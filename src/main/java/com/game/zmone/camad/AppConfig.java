package com.game.zmone.camad;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.DisplayMetrics;

import java.io.File;

/**
 * The ad module's stored state (kept in SharedPreferences, so every setter lasts across runs), its
 * cache folder and the screen size. The screen size is kept in portrait order: screenWidth is the
 * shorter side.
 */
public class AppConfig {
	public static File cacheDir;
	public static float density = 1;
	public static int screenWidth = 480;
	public static int screenHeight = 800;

	private static Context context;
	private static SharedPreferences prefs;

	public AppConfig(Context ctx) {
		context = ctx;
		prefs = ctx.getSharedPreferences("camad", Context.MODE_PRIVATE);
		cacheDir = new File(ctx.getFilesDir(), "camad");
		cacheDir.mkdirs();
		DisplayMetrics dm = ctx.getResources().getDisplayMetrics();
		density = dm.density;
		screenWidth = Math.min(dm.widthPixels, dm.heightPixels);
		screenHeight = Math.max(dm.widthPixels, dm.heightPixels);
	}

	/** The folder the bundle is unzipped into, the same one the images are read from. */
	public String getBundleDir() {
		return cacheDir.getAbsolutePath();
	}

	public String getCurrentBundle() {
		return prefs.getString("bundle", "0");
	}

	public void setCurrentBundle(String bundle) {
		prefs.edit().putString("bundle", bundle).apply();
	}

	/** The "UMENG_APPKEY" meta-data of the manifest, or null. */
	public static String getAppKey() {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			return info.metaData == null ? null : info.metaData.getString("UMENG_APPKEY");
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	public static String getGpStatus() {
		return prefs.getString("gp_status", null);
	}

	public static void setGpStatus(String status) {
		prefs.edit().putString("gp_status", status).apply();
	}

	public static long getLastUpdateTime() {
		return prefs.getLong("last_update", 0);
	}

	public static void setLastUpdateTime(long time) {
		prefs.edit().putLong("last_update", time).apply();
	}

	public static int getSelectIndex() {
		return prefs.getInt("select_index", 0);
	}

	public static void increaseSelectIndex() {
		prefs.edit().putInt("select_index", getSelectIndex() + 1).apply();
	}

	public static boolean isDebug() {
		return prefs != null && prefs.getBoolean("debug", false);
	}

	public static void setDebug(boolean debug) {
		prefs.edit().putBoolean("debug", debug).apply();
	}

	public static boolean isTestMode() {
		return prefs.getBoolean("test_mode", false);
	}

	public static void setTestMode(boolean testMode) {
		prefs.edit().putBoolean("test_mode", testMode).apply();
	}
}
