package com.game.zmone.camad;

/**
 * Settings of the ad module. The online parameters overwrite most of them
 * (ApplicationListener.overrideConfigParams); ids, addresses and package names have no default
 * here and stay empty until a setting gives them.
 */
public class AdConstants {
	// "ad_config": every how many shows an ad comes, and its delay in milliseconds
	public static int AD_SUCCESS_COUNT_CONFIG = 1;
	public static int AD_PAUSE_COUNT_CONFIG = 1;
	public static int AD_FAIL_COUNT_CONFIG = 1;
	public static int AD_SUCCESS_DELAY_CONFIG = 500;
	public static int AD_PAUSE_DELAY_CONFIG = 500;
	public static int AD_FAIL_DELAY_CONFIG = 500;
	public static int AD_LAUNCH_DELAY_CONFIG = 2000;
	/** Layout of the exit dialog: below 0 random, 0 alternating, odd the built-in layout, even the ad view. */
	public static int AD_QUIT_CONFIG = 0;
	public static int AD_MSG_INTERVAL_CONFIG = 0;
	public static int AD_MSG_DELAY_CONFIG = 0;
	public static int AD_ADB_DELAY_CONFIG = 0;
	/** Seconds between two interstitials that the banner asks for. */
	public static int AD_PAD_INTERVAL_CONFIG = 60;
	public static int AD_BANNER_OVERTIMES = 10;
	/** The banner shows an interstitial after this many loads; must stay above 0. */
	public static int AD_BANNER_CYCLE_TIMES = 3;

	// "ad_pubids"
	public static String PUB_ADMOB_BANNER_ID = "";
	public static String PUB_ADMOB_INTERSTITIAL_ID = "";
	public static String PUB_INMOBI_APP_ID = "";
	public static String PUB_LEADBOLT_INTERSTITIAL_ID = "";
	public static String CHARTBOOST_APP_ID = "";
	public static String CHARTBOOST_APP_SIGNATURE = "";

	// "ad_opt"
	public static String[] AD_OPT_KEYWORDS_CONFIG = new String[0];
	public static int AD_OPT_LOCATION_CONFIG = 0;
	public static int AD_OPT_ADMOB_CONFIG = 1;
	public static int AD_OPT_STATE_CONFIG = 0;
	public static int AD_OPT_ADS_ALPHA = 0;
	public static int AD_SCREEN_PORTRAIT = 0;
	public static int AD_OPT_LEADBOLT_SDK_UP = 0;
	public static int AD_OPT_CHARTBOOST_SDK_UP = 0;
	public static int AD_OPT_NOTIFICATION_SDK_UP = 0;
	public static int AD_OPT_LIMIT_COUNT = 0;
	/** Cleared when "ad_opt" turns AdMob off. */
	public static boolean SYSTEM_GOOGLE_PLAY_SERVICE_SUCCESS = true;

	// "sdk_config"
	public static boolean FEATURE_DEBUG_CONFIG = false;
	public static boolean FEATURE_PUSH_ENABLE_CONFIG = false;
	public static boolean FEATURE_BANNER_ENABLE_CONFIG = true;
	public static boolean FEATURE_LAUNCHADS_CONFIG = true;
	public static boolean FEATURE_QUITADS_CONFIG = true;
	public static boolean FEATURE_PAUSEADS_CONFIG = true;
	public static boolean FEATURE_SUCCESSADS_CONFIG = true;
	public static boolean FEATURE_FAILADS_CONFIG = true;
	public static boolean FEATURE_MOREADS_CONFIG = true;
	public static boolean FEATURE_MSGADS_CONFIG = true;
	public static int FEATURE_AD_GRADE_CONFIG = 0;
	/** Seconds after which the ad bundle is downloaded again in full. */
	public static int FEATURE_ADS_INTERVAL_CONFIG = 24 * 3600;
	public static String FEATURE_MORE_TITLE = "More Games";
	public static String FEATURE_QUIT_TITLE = "Quit the game?";

	// "ds": where the ad bundle and its images are downloaded from
	public static String AD_DS = "";
	public static String AD_IMAGES_DIR = "";
	public static String AD_APPS_DIR = "";

	public static String SDK_VERSION = "1.0";
	public static String APP_CACHE_FILE = "app_cache.properties";
	public static String DEVELOPER_ID = "";
	public static String[] WEEK_DAYS = { "Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat" };

	/** Apps shown when the ad list is empty: package name and "!" plus a drawable id. */
	public static String[][] DEFAULT_ADS = { { "", "!" + R.drawable.gpm_default_ads1 },
			{ "", "!" + R.drawable.gpm_default_ads2 }, { "", "!" + R.drawable.gpm_default_ads3 } };

	// ad locations
	public static final int NO_LOCATION = 0;
	public static final int LOCATION_LAUNCH = 1;
	public static final int LOCATION_PAUSE = 2;
	public static final int LOCATION_SUCCESS = 3;
	public static final int LOCATION_FAIL = 4;
	public static final int LOCATION_QUIT = 5;
	public static final int LOCATION_MSG = 6;
	public static final int LOCATION_ADB = 7;
	public static final int LOCATION_MORE = 8;
	public static final int LOCATION_NEW = 9;

	// image types chosen by ApplicationListener.selectAd
	public static final int AD_TYPE_PORT_IMAGE = 10;
	public static final int AD_TYPE_FULLSCREEN_1 = 11;
	public static final int AD_TYPE_FULLSCREEN_2 = 12;
	public static final int AD_TYPE_FULLSCREEN_3 = 13;
	public static final int AD_TYPE_FULLSCREEN_4 = 14;
	public static final int AD_TYPE_FULLSCREEN_5 = 15;

	// full-screen ad style per location (AdViewActivity): below 0 random, 0 rotating, else 1 to 3
	public static int LAUNCH_STYLE = 0;
	public static int PAUSE_STYLE = 0;
	public static int FAIL_STYLE = 0;
	public static int WIN_STYLE = 0;
}
