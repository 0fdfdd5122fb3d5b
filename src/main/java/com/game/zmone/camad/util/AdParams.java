/*
 * Builds per-placement ad settings maps from Umeng online config. getParams picks a builder by
 * location constant; each builder fetches the "ad_site" parameter, parses it into a map, takes one
 * comma-separated entry such as "launch_cfg", and stores its values by position under that
 * placement's six key names. Every map from a builder also carries the location number as text
 * under "location". getNewParams works differently: it returns the whole parsed "ad_new" map.
 */
package com.game.zmone.camad.util;

import android.content.Context;

import com.game.zmone.camad.AdConstants;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class AdParams {

	/**
	 * Public, static and not final, so any code can reassign these names; the key arrays below
	 * copy the values present when the class loads and would not follow a later reassignment.
	 */
	public static String YES_VALUE = "yes";
	public static String NO_VALUE = "no";

	public static String BACK_KEY = "back";
	public static String INSTALL_KEY = "install";
	public static String PNAME_KEY = "pname";
	public static String IMG_KEY = "img";
	public static String NAME_KEY = "name";
	public static String DESC_KEY = "desc";
	public static String LOCATION_KEY = "location";
	public static String PORT_KEY = "port";
	public static String FROM_NOTIFICATION_KEY = "isFromNotification";
	public static String FROM_RECEIVER_KEY = "isFromReceiver";
	public static String EXEC_COUNT_KEY = "execount";
	public static String NO_COUNT_KEY = "nocount";
	public static String SUM_COUNT_KEY = "sumcount";
	public static String SCALE_KEY = "scale";
	public static String DURATION_KEY = "duration";
	public static String ANIM_KEY = "anim";
	public static String DELAY_KEY = "delay";
	public static String PERIOD_KEY = "period";
    public static String ONCE_COUNT_KEY = "oncecount";

	/**
	 * Key names by position: the nth comma-separated value of a placement's config is stored under
	 * the nth name here. Launch, pause, success, fail, quit and msg all use this same order.
	 */
	private static String[] launchKeys = { EXEC_COUNT_KEY, NO_COUNT_KEY,
			SUM_COUNT_KEY, SCALE_KEY, DURATION_KEY, ANIM_KEY };
	private static String[] pauseKeys = { EXEC_COUNT_KEY, NO_COUNT_KEY,
			SUM_COUNT_KEY, SCALE_KEY, DURATION_KEY, ANIM_KEY };
	private static String[] successKeys = { EXEC_COUNT_KEY, NO_COUNT_KEY,
			SUM_COUNT_KEY, SCALE_KEY, DURATION_KEY, ANIM_KEY };
	private static String[] failKeys = { EXEC_COUNT_KEY, NO_COUNT_KEY,
			SUM_COUNT_KEY, SCALE_KEY, DURATION_KEY, ANIM_KEY };
	private static String[] quitKeys = { EXEC_COUNT_KEY, NO_COUNT_KEY,
			SUM_COUNT_KEY, SCALE_KEY, DURATION_KEY, ANIM_KEY };
	private static String[] msgKeys = { EXEC_COUNT_KEY, NO_COUNT_KEY,
			SUM_COUNT_KEY, SCALE_KEY, DURATION_KEY, ANIM_KEY };
	/**
	 * The adb order puts oncecount in place of nocount, and delay and period in place of duration
	 * and anim.
	 */
	private static String[] adbKeys = { EXEC_COUNT_KEY, ONCE_COUNT_KEY,
			SUM_COUNT_KEY, SCALE_KEY, DELAY_KEY, PERIOD_KEY };
	/**
	 * The more order keeps nocount but, like adb, ends with delay and period.
	 */
	private static String[] moreKeys = { EXEC_COUNT_KEY, NO_COUNT_KEY,
			SUM_COUNT_KEY, SCALE_KEY, DELAY_KEY, PERIOD_KEY };

	/**
	 * Returns the whole parsed "ad_new" map, with "location" set to LOCATION_NEW, replacing any
	 * location entry the config held.
	 */
	public static Map getNewParams(Context ctx) {
		String config = MobclickAgent.getConfigParams(ctx, "ad_new");
		Map map = AdUtils.parseMap(config);
		map.put(AdParams.LOCATION_KEY, String.valueOf(AdConstants.LOCATION_NEW));
		AdLog.log("AdParamsManager", "newParams:" + map);
		return map;
	}

	/**
	 * Chooses a builder by comparing location against each constant in turn. Config is fetched and
	 * parsed again on every call; nothing is cached.
	 */
	public static Map getParams(Context ctx, int location) {
		Map params = null;
		if (location == AdConstants.LOCATION_LAUNCH) {
			params = buildLaunchParams(ctx);
		} else if (location == AdConstants.LOCATION_FAIL) {
			params = buildFailParams(ctx);
		} else if (location == AdConstants.LOCATION_SUCCESS) {
			params = buildSuccessParams(ctx);
		} else if (location == AdConstants.LOCATION_PAUSE) {
			params = buildPauseParams(ctx);
		} else if (location == AdConstants.LOCATION_QUIT) {
			params = buildQuitParams(ctx);
		} else if (location == AdConstants.LOCATION_MSG) {
			params = buildMsgParams(ctx);
		} else if (location == AdConstants.LOCATION_ADB) {
			params = buildAdbParams(ctx);
		} else if (location == AdConstants.LOCATION_MORE) {
			params = buildMoreParams(ctx);
		} else {
			// A location matching no constant gets an empty map, with no location entry.
			params = new HashMap();
		}
		return params;
	}

	/**
	 * Worked case: launch_cfg "3,1,10,50,2000,1" yields execount=3, nocount=1, sumcount=10,
	 * scale=50, duration=2000, anim=1, plus location set to LOCATION_LAUNCH as text; with only
	 * "3,1" the other four keys are absent.
	 */
	private static Map buildLaunchParams(Context ctx) {
		String config = MobclickAgent.getConfigParams(ctx, "ad_site");
		Map siteParams = AdUtils.parseMap(config);

		String value = (String) siteParams.get("launch_cfg");
		Map params = new HashMap();
		// A null array skips the loop, leaving only the location entry.
		String[] paramArray = AdUtils.split(value, ",", true);
		if (paramArray != null) {
			// Values match keys by position, so the entry must hold at most six values, the length
			// of launchKeys.
			for (int i = 0; i < paramArray.length; i++) {
				params.put(launchKeys[i], paramArray[i]);
			}
		}
		// Put after the loop, so the location is present whatever the config held.
		params.put(LOCATION_KEY, String.valueOf(AdConstants.LOCATION_LAUNCH));
		AdLog.log("AdParamsManager", "launchParams:" + params);
		return params;
	}

	/**
	 * Same steps as buildLaunchParams, reading "pause_cfg" and tagging LOCATION_PAUSE.
	 */
	private static Map buildPauseParams(Context ctx) {
		String config = MobclickAgent.getConfigParams(ctx, "ad_site");
		Map siteParams = AdUtils.parseMap(config);

		String value = (String) siteParams.get("pause_cfg");
		Map params = new HashMap();
		String[] paramArray = AdUtils.split(value, ",", true);
		if (paramArray != null) {
			for (int i = 0; i < paramArray.length; i++) {
				params.put(pauseKeys[i], paramArray[i]);
			}
		}
		params.put(LOCATION_KEY, String.valueOf(AdConstants.LOCATION_PAUSE));
		AdLog.log("AdParamsManager", "pauseParams:" + params);
		return params;
	}

	/**
	 * Same steps, reading "fail_cfg" through failKeys and tagging LOCATION_FAIL.
	 */
	private static Map buildFailParams(Context ctx) {
		String config = MobclickAgent.getConfigParams(ctx, "ad_site");
		Map siteParams = AdUtils.parseMap(config);

		String value = (String) siteParams.get("fail_cfg");
		Map params = new HashMap();
		String[] paramArray = AdUtils.split(value, ",", true);
		if (paramArray != null) {
			for (int i = 0; i < paramArray.length; i++) {
				params.put(failKeys[i], paramArray[i]);
			}
		}
		params.put(LOCATION_KEY, String.valueOf(AdConstants.LOCATION_FAIL));
		AdLog.log("AdParamsManager", "failParams:" + params);
		return params;
	}

	/**
	 * Same steps, reading "success_cfg" through successKeys and tagging LOCATION_SUCCESS.
	 */
	private static Map buildSuccessParams(Context ctx) {
		String config = MobclickAgent.getConfigParams(ctx, "ad_site");
		Map siteParams = AdUtils.parseMap(config);

		String value = (String) siteParams.get("success_cfg");
		Map params = new HashMap();
		String[] paramArray = AdUtils.split(value, ",", true);
		if (paramArray != null) {
			for (int i = 0; i < paramArray.length; i++) {
				params.put(successKeys[i], paramArray[i]);
			}
		}
		params.put(LOCATION_KEY, String.valueOf(AdConstants.LOCATION_SUCCESS));
		AdLog.log("AdParamsManager", "successParams:" + params);
		return params;
	}

	/**
	 * Same steps, reading "quit_cfg" through quitKeys and tagging LOCATION_QUIT.
	 */
	private static Map buildQuitParams(Context ctx) {
		String config = MobclickAgent.getConfigParams(ctx, "ad_site");
		Map siteParams = AdUtils.parseMap(config);

		String value = (String) siteParams.get("quit_cfg");
		Map params = new HashMap();
		String[] paramArray = AdUtils.split(value, ",", true);
		if (paramArray != null) {
			for (int i = 0; i < paramArray.length; i++) {
				params.put(quitKeys[i], paramArray[i]);
			}
		}
		params.put(LOCATION_KEY, String.valueOf(AdConstants.LOCATION_QUIT));
		AdLog.log("AdParamsManager", "quitParams:" + params);
		return params;
	}

	/**
	 * Same steps, reading "msg_cfg" through msgKeys and tagging LOCATION_MSG.
	 */
	private static Map buildMsgParams(Context ctx) {
		String config = MobclickAgent.getConfigParams(ctx, "ad_site");
		Map siteParams = AdUtils.parseMap(config);

		String value = (String) siteParams.get("msg_cfg");
		Map params = new HashMap();
		String[] paramArray = AdUtils.split(value, ",", true);
		if (paramArray != null) {
			for (int i = 0; i < paramArray.length; i++) {
				params.put(msgKeys[i], paramArray[i]);
			}
		}
		params.put(LOCATION_KEY, String.valueOf(AdConstants.LOCATION_MSG));
		AdLog.log("AdParamsManager", "msgParams:" + params);
		return params;
	}

	/**
	 * Reads "adb_cfg" with adbKeys, so "2,1,5,100,30,60" gives execount=2, oncecount=1,
	 * sumcount=5, scale=100, delay=30, period=60.
	 */
	private static Map buildAdbParams(Context ctx) {
		String config = MobclickAgent.getConfigParams(ctx, "ad_site");
		Map siteParams = AdUtils.parseMap(config);

		String value = (String) siteParams.get("adb_cfg");
		Map params = new HashMap();
		String[] paramArray = AdUtils.split(value, ",", true);
		if (paramArray != null) {
			for (int i = 0; i < paramArray.length; i++) {
				params.put(adbKeys[i], paramArray[i]);
			}
		}
        params.put(LOCATION_KEY, String.valueOf(AdConstants.LOCATION_ADB));
		AdLog.log("AdParamsManager", "adbParams:" + params);
		return params;
	}

	/**
	 * Reads "more_cfg" with moreKeys; the second value is stored as nocount here, where adb stores
	 * it as oncecount.
	 */
	private static Map buildMoreParams(Context ctx) {
		String config = MobclickAgent.getConfigParams(ctx, "ad_site");
		Map siteParams = AdUtils.parseMap(config);

		String value = (String) siteParams.get("more_cfg");
		Map params = new HashMap();
		String[] paramArray = AdUtils.split(value, ",", true);
		if (paramArray != null) {
			for (int i = 0; i < paramArray.length; i++) {
				params.put(moreKeys[i], paramArray[i]);
			}
		}
        params.put(LOCATION_KEY, String.valueOf(AdConstants.LOCATION_MORE));
		AdLog.log("AdParamsManager", "moreParams:" + params);
		return params;
	}
}
