/*
 * Turns remote parameters read through MobclickAgent into static AdConstants settings, then
 * downloads a zipped ad bundle, unzips it into the bundle directory and parses its JSON into the
 * promoted-ad list. onCreate must run first, because it creates cacheManager and loads
 * appCacheProps, the per-package counters and Last-Modified values that later steps read and
 * write. filterAds, selectAd and canShowNewAd check those counters, install state and BitmapCache
 * to decide which ad to show. openStorePage and openDeveloperPage send the user to the store app
 * or the web store. cachedAds and adsByPackage are guarded by the cachedAds lock, and the
 * registered activities by the activities lock.
 */
package com.game.zmone.camad;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.game.zmone.camad.core.CoreComponentB;
import com.game.zmone.camad.core.CoreComponentC;
import com.game.zmone.camad.model.AdInfo;
import com.game.zmone.camad.model.ConfigParser;
import com.game.zmone.camad.util.AdLog;
import com.game.zmone.camad.util.AdParams;
import com.game.zmone.camad.util.AdUtils;
import com.game.zmone.camad.util.BitmapCache;
import com.game.zmone.camad.util.CheckUtil;
import com.game.zmone.camad.util.CopyUtils;
import com.game.zmone.camad.util.FileUtils;
import com.game.zmone.camad.util.OnlineConfigReceiver;
import com.game.zmone.camad.util.StreamUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

/**
 * Application推广类
 *
 */
public class ApplicationListener extends Application {
	/**
	 * Package of the store app. It is used to find the store's launch component and, in
	 * getInstallSource, to compare against each app's installer.
	 */
	public static String playStorePackage = "com.android.vending";

	/**
	 * Assigned in onCreate before anything reads it. loadConfigFile and downloadResources call
	 * getBundleDir on it, so calling them earlier would throw.
	 */
	public AppConfig cacheManager;
	// 公司其他所有广告
	private List cachedAds = new ArrayList();
	private List pendingAds = new ArrayList();
	/**
	 * Index from package name to ad. setAds rebuilds it together with cachedAds, and
	 * findAdByPackage fills it on a miss. Every access happens under the cachedAds lock.
	 */
	private Map adsByPackage = new HashMap();

	/**
	 * Holds two kinds of entries: a package name mapped to a comma string of yes, no and total
	 * counts plus a fourth flag, and a bundle name mapped to the server's Last-Modified value. The
	 * object is replaced as a whole in loadCacheProperties and written out in saveCacheProperties.
	 */
	public Properties appCacheProps = new Properties();
	/**
	 * Keyed by the activity's simple class name, so at most one activity per class is held. A
	 * Hashtable is used, but iteration in applyOnlineConfig still needs the explicit lock.
	 */
	private Map activities = new Hashtable();

	/**
	 * Starting at -1 makes the elapsed time in saveCacheProperties far above 60 seconds, so the
	 * first save is not throttled.
	 */
	private long lastSaveTime = -1;

	/**
	 * Applies a parsed config object. If the "ds" parameter is an http URL, it moves the data
	 * source and the derived image and app directories, re-reads all other parameters and then
	 * tells every registered OnlineConfigReceiver activity about the change.
	 */
	void applyOnlineConfig(JSONObject jsonConfig) {
		String tmpDs = MobclickAgent.getConfigParams(this, "ds");
		if (tmpDs != null && tmpDs.startsWith("http://")) {
			AdConstants.AD_DS = tmpDs;

			int j = tmpDs.lastIndexOf('/');
			if (j > 0) {
				tmpDs = tmpDs.substring(0, j);
			}
			j = tmpDs.lastIndexOf('/');
			if (j > 0) {
				tmpDs = tmpDs.substring(0, j);
			}
			AdConstants.AD_IMAGES_DIR = tmpDs + "/images";
			AdConstants.AD_APPS_DIR = tmpDs + "/apps";
		}
		// Runs before the receivers are notified, so they see constants that are already updated.
		// This call may also start downloadResources.
		this.overrideConfigParams();
		// Locked so that registerActivity and unregisterActivity cannot change the map while it is
		// being iterated.
		synchronized (activities) {
			Set<Map.Entry> entries = activities.entrySet();
			for (Map.Entry entry : entries) {
				Activity activity = (Activity) entry.getValue();
				AdLog.log(activity + " onlineConfigureChanged method call");
				if (activity instanceof OnlineConfigReceiver) {
					((OnlineConfigReceiver) activity)
							.onlineConfigureChanged(jsonConfig);
				}
			}
		}
	}

	/**
	 * -1 means idle or last attempt failed, 0 means a download is running and 1 means done.
	 * downloadResources returns at once for any value of 0 or more, so after one finished attempt
	 * no further download runs in this process.
	 */
	private int downloadStatus = -1;

	/**
	 * Reads the JSON stored under the cache key of the bundle name (with ".zip" changed to
	 * ".json") in the bundle directory. It replaces the ad list and then applies the embedded
	 * config. Any failure, such as a missing file, is printed and leaves the current ads
	 * unchanged.
	 */
	private void loadConfigFile(String bundle) {
		try {
			String configPath = cacheManager.getBundleDir();
			String jsonFile = AdUtils.toCacheKey(bundle.replace(
					".zip", ".json"));
			FileInputStream ins = new FileInputStream(configPath + File.separator
					+ jsonFile);
			if (ins != null) {
				byte[] data;
				try {
					data = StreamUtils.readFully(ins);
				} finally {
					StreamUtils.closeQuietly(ins);
				}
				// setAds runs before applyOnlineConfig so that receivers notified there already
				// see the new list. When called from downloadResources, the nested
				// downloadResources call returns early because downloadStatus is still 0.
				ConfigParser parser = new ConfigParser(data);
				parser.parse();
				setAds(parser.getAds());
				applyOnlineConfig(parser.getConfig());
			}
		} catch (Exception err) {
			err.printStackTrace();
		}
	}

	/**
	 * Builds a fresh Properties object and assigns it only after a complete load. A missing or
	 * unreadable file leaves appCacheProps as the empty instance from field initialisation.
	 */
	private void loadCacheProperties() {
		try {
			File f = new File(AppConfig.cacheDir,
					AdUtils.toCacheKey(AdConstants.APP_CACHE_FILE));
			Properties props = new Properties();
			FileInputStream fis = new FileInputStream(f);
			props.load(fis);
			StreamUtils.closeQuietly(fis);
			appCacheProps = props;
		} catch (Exception err) {
		}
	}

	/**
	 * Reads four parameter groups ("ad_config", "ad_pubids", "ad_opt", "sdk_config"). Each is a
	 * map string decoded by AdUtils.parseMap. Every setting passes its current value to
	 * parseOrDefault as the fallback, so a key absent from the map keeps what the constant already
	 * held. The method ends by trying the bundle download.
	 */
	final void overrideConfigParams() {
		AdLog.log("Ads.Config", "******************overrideConfigParams******************");
		String tmpAdConfig = MobclickAgent.getConfigParams(this, "ad_config");
		Map tmpMapAdConfig = AdUtils.parseMap(tmpAdConfig);
		AdConstants.AD_SUCCESS_COUNT_CONFIG = AdUtils.parseOrDefault((String) tmpMapAdConfig.get("success_count"),
				AdConstants.AD_SUCCESS_COUNT_CONFIG);
		AdConstants.AD_PAUSE_COUNT_CONFIG = AdUtils.parseOrDefault((String) tmpMapAdConfig.get("pause_count"),
				AdConstants.AD_PAUSE_COUNT_CONFIG);
		AdConstants.AD_FAIL_COUNT_CONFIG = AdUtils.parseOrDefault((String) tmpMapAdConfig.get("fail_count"),
				AdConstants.AD_FAIL_COUNT_CONFIG);
		AdConstants.AD_SUCCESS_DELAY_CONFIG = AdUtils.parseOrDefault((String) tmpMapAdConfig.get("success_delay"),
				AdConstants.AD_SUCCESS_DELAY_CONFIG);
		AdConstants.AD_PAUSE_DELAY_CONFIG = AdUtils.parseOrDefault((String) tmpMapAdConfig.get("pause_delay"),
				AdConstants.AD_PAUSE_DELAY_CONFIG);
		AdConstants.AD_FAIL_DELAY_CONFIG = AdUtils.parseOrDefault((String) tmpMapAdConfig.get("fail_delay"),
				AdConstants.AD_FAIL_DELAY_CONFIG);
		AdConstants.AD_LAUNCH_DELAY_CONFIG = AdUtils.parseOrDefault((String) tmpMapAdConfig.get("launch_delay"),
				AdConstants.AD_LAUNCH_DELAY_CONFIG);
		AdConstants.AD_QUIT_CONFIG = AdUtils.parseOrDefault((String) tmpMapAdConfig.get("quit"), AdConstants.AD_QUIT_CONFIG);
		AdConstants.AD_MSG_INTERVAL_CONFIG = AdUtils.parseOrDefault((String) tmpMapAdConfig.get("msg_interval"),
				AdConstants.AD_MSG_INTERVAL_CONFIG);
		AdConstants.AD_MSG_DELAY_CONFIG = AdUtils.parseOrDefault((String) tmpMapAdConfig.get("msg_delay"),
				AdConstants.AD_MSG_DELAY_CONFIG);
		AdConstants.AD_ADB_DELAY_CONFIG = AdUtils.parseOrDefault((String) tmpMapAdConfig.get("adb_delay"),
				AdConstants.AD_ADB_DELAY_CONFIG);
		AdConstants.AD_PAD_INTERVAL_CONFIG = AdUtils.parseOrDefault((String) tmpMapAdConfig.get("pad_interval"),
				AdConstants.AD_PAD_INTERVAL_CONFIG);
		AdConstants.AD_BANNER_OVERTIMES = AdUtils.parseOrDefault((String) tmpMapAdConfig.get("adb_tcnt"),
				AdConstants.AD_BANNER_OVERTIMES);
		AdConstants.AD_BANNER_CYCLE_TIMES = AdUtils.parseOrDefault((String) tmpMapAdConfig.get("adb_cnt"),
				AdConstants.AD_BANNER_CYCLE_TIMES);
		AdLog.log(
				"Ads.Config",
				"Constants.AD_SUCCESS_COUNT_CONFIG:"
						+ AdConstants.AD_SUCCESS_COUNT_CONFIG);
		AdLog.log(
				"Ads.Config",
				"Constants.AD_PAUSE_COUNT_CONFIG:"
						+ AdConstants.AD_PAUSE_COUNT_CONFIG);
		AdLog.log("Ads.Config",
				"Constants.AD_FAIL_COUNT_CONFIG:" + AdConstants.AD_FAIL_COUNT_CONFIG);
		AdLog.log(
				"Ads.Config",
				"Constants.AD_SUCCESS_DELAY_CONFIG:"
						+ AdConstants.AD_SUCCESS_DELAY_CONFIG);
		AdLog.log(
				"Ads.Config",
				"Constants.AD_PAUSE_DELAY_CONFIG:"
						+ AdConstants.AD_PAUSE_DELAY_CONFIG);
		AdLog.log("Ads.Config",
				"Constants.AD_FAIL_DELAY_CONFIG:" + AdConstants.AD_FAIL_DELAY_CONFIG);
		AdLog.log(
				"Ads.Config",
				"Constants.AD_LAUNCH_DELAY_CONFIG:"
						+ AdConstants.AD_LAUNCH_DELAY_CONFIG);
		AdLog.log("Ads.Config", "Constants.AD_QUIT_CONFIG:"
				+ AdConstants.AD_QUIT_CONFIG);
		AdLog.log("Ads.Config",
				"Constants.AD_MSG_INTERVAL_CONFIG:"
						+ AdConstants.AD_MSG_INTERVAL_CONFIG);
		AdLog.log("Ads.Config",
				"Constants.AD_MSG_DELAY_CONFIG:" + AdConstants.AD_MSG_DELAY_CONFIG);
		AdLog.log("Ads.Config",
				"Constants.AD_ADB_DELAY_CONFIG:" + AdConstants.AD_ADB_DELAY_CONFIG);
		AdLog.log(
				"Ads.Config",
				"Constants.AD_PAD_INTERVAL_CONFIG:"
						+ AdConstants.AD_PAD_INTERVAL_CONFIG);
		AdLog.log("Ads.Config",
				"Constants.AD_BANNER_OVERTIMES:" + AdConstants.AD_BANNER_OVERTIMES);
		AdLog.log("Ads.Config",
				"Constants.AD_BANNER_CYCLE_TIMES:" + AdConstants.AD_BANNER_CYCLE_TIMES);

		String tmpAdPubIds = MobclickAgent.getConfigParams(this, "ad_pubids");
		Map tmpMapAdPubIds = AdUtils.parseMap(tmpAdPubIds);
		AdConstants.PUB_ADMOB_BANNER_ID = AdUtils.parseOrDefault((String) tmpMapAdPubIds
				.get("gadb"), AdConstants.PUB_ADMOB_BANNER_ID);
		AdConstants.PUB_ADMOB_INTERSTITIAL_ID = AdUtils.parseOrDefault((String) tmpMapAdPubIds
				.get("gadi"), AdConstants.PUB_ADMOB_INTERSTITIAL_ID);
		AdConstants.PUB_INMOBI_APP_ID = AdUtils.parseOrDefault((String) tmpMapAdPubIds
				.get("imid"), AdConstants.PUB_INMOBI_APP_ID);
		AdConstants.PUB_LEADBOLT_INTERSTITIAL_ID = AdUtils.parseOrDefault((String) tmpMapAdPubIds
				.get("lbtid"), AdConstants.PUB_LEADBOLT_INTERSTITIAL_ID);
		AdLog.log(
				"Ads.Config",
				"Constants.PUB_ADMOB_BANNER_ID:"
						+ AdConstants.PUB_ADMOB_BANNER_ID);
		AdLog.log("Ads.Config",
				"Constants.PUB_ADMOB_INERSTITIAL_ID:"
						+ AdConstants.PUB_ADMOB_INTERSTITIAL_ID);
		AdLog.log("Ads.Config",
				"Constants.PUB_INMOBI_APP_ID:" + AdConstants.PUB_INMOBI_APP_ID);
		AdLog.log("Ads.Config",
				"Constants.PUB_LEADBOLT_INTERSTITIAL_ID:"
						+ AdConstants.PUB_LEADBOLT_INTERSTITIAL_ID);

		String tmpAdOpt = MobclickAgent.getConfigParams(this, "ad_opt");
		Map tmpMapAdOpt = AdUtils.parseMap(tmpAdOpt);
		// Unlike the neighbouring settings, the keyword list is assigned straight from split with
		// no fallback to the previous array.
		AdConstants.AD_OPT_KEYWORDS_CONFIG = AdUtils.split((String) tmpMapAdOpt.get("ad_keys"),
				",", true);
		AdConstants.AD_OPT_LOCATION_CONFIG = AdUtils.parseOrDefault((String) tmpMapAdOpt.get("location"),
				AdConstants.AD_OPT_LOCATION_CONFIG);
		AdLog.log(
				"Ads.Config",
				"Constants.AD_OPT_KEYWORDS_CONFIG:"
						+ Arrays.toString(AdConstants.AD_OPT_KEYWORDS_CONFIG));
		AdLog.log("Ads.Config",
				"Constants.AD_OPT_LOCATION_CONFIG:"
						+ AdConstants.AD_OPT_LOCATION_CONFIG);
		AdConstants.AD_OPT_ADMOB_CONFIG = AdUtils.parseOrDefault((String) tmpMapAdOpt.get("admob"),
				AdConstants.AD_OPT_ADMOB_CONFIG);
		// Only ever clears the Play-services flag. A later positive "admob" value does not set it
		// back to true in this method.
		if (AdConstants.AD_OPT_ADMOB_CONFIG <= 0) {
			AdConstants.SYSTEM_GOOGLE_PLAY_SERVICE_SUCCESS= false;
			AdLog.log("Ads.Config",
					"Constants.AD_OPT_ADMOB_CONFIG value is "
							+ AdConstants.AD_OPT_ADMOB_CONFIG + ",use leadbolt & chartboost platform");
		}
		AdLog.log("Ads.Config", "Constants.AD_OPT_ADMOB_CONFIG:"
				+ AdConstants.AD_OPT_ADMOB_CONFIG);
		AdConstants.AD_OPT_STATE_CONFIG = AdUtils.parseOrDefault((String) tmpMapAdOpt.get("state"),
				AdConstants.AD_OPT_STATE_CONFIG);
		AdConstants.AD_OPT_ADS_ALPHA = AdUtils.parseOrDefault((String) tmpMapAdOpt.get("ad_alpha"),
				AdConstants.AD_OPT_ADS_ALPHA);
		// Makes the alpha non-negative, so "-80" and "80" give the same value.
		AdConstants.AD_OPT_ADS_ALPHA = Math.abs(AdConstants.AD_OPT_ADS_ALPHA);
		AdConstants.AD_SCREEN_PORTRAIT = AdUtils.parseOrDefault((String) tmpMapAdOpt.get("port"),
				AdConstants.AD_SCREEN_PORTRAIT);
		AdConstants.AD_OPT_LEADBOLT_SDK_UP = AdUtils.parseOrDefault((String) tmpMapAdOpt.get("lbtopt"),
				AdConstants.AD_OPT_LEADBOLT_SDK_UP);
		AdConstants.AD_OPT_CHARTBOOST_SDK_UP = AdUtils.parseOrDefault((String) tmpMapAdOpt.get("cbopt"),
				AdConstants.AD_OPT_CHARTBOOST_SDK_UP);
		AdConstants.AD_OPT_NOTIFICATION_SDK_UP = AdUtils.parseOrDefault((String) tmpMapAdOpt.get("notopt"),
				AdConstants.AD_OPT_NOTIFICATION_SDK_UP);
		AdConstants.AD_OPT_LIMIT_COUNT = AdUtils.parseOrDefault((String) tmpMapAdOpt.get("limit"),
				AdConstants.AD_OPT_LIMIT_COUNT);
		AdLog.log(
				"Ads.Config",
				"Constants.AD_OPT_STATE_CONFIG:" + AdConstants.AD_OPT_STATE_CONFIG);
		AdLog.log(
				"Ads.Config",
				"Constants.AD_OPT_ADS_ALPHA:" + AdConstants.AD_OPT_ADS_ALPHA);
		AdLog.log(
				"Ads.Config",
				"Constants.AD_SCREEN_PORTRAIT:" + AdConstants.AD_SCREEN_PORTRAIT);
		AdLog.log("Ads.Config",
				"Constants.AD_OPT_LEADBOLT_SDK_UP:" + AdConstants.AD_OPT_LEADBOLT_SDK_UP);
		AdLog.log("Ads.Config",
				"Constants.AD_OPT_CHARTBOOST_SDK_UP:" + AdConstants.AD_OPT_CHARTBOOST_SDK_UP);
		AdLog.log("Ads.Config",
				"Constants.AD_OPT_NOTIFICATION_SDK_UP:" + AdConstants.AD_OPT_NOTIFICATION_SDK_UP);
		AdLog.log("Ads.Config",
				"Constants.AD_OPT_LIMIT_COUNT:" + AdConstants.AD_OPT_LIMIT_COUNT);

		String tmpSdkCfg = MobclickAgent.getConfigParams(this, "sdk_config");
		Map tmpMapSdkCfg = AdUtils.parseMap(tmpSdkCfg);
		AdConstants.FEATURE_DEBUG_CONFIG = AdUtils.parseOrDefault((String) tmpMapSdkCfg
				.get("debug"), AdConstants.FEATURE_DEBUG_CONFIG);
		AdConstants.FEATURE_BANNER_ENABLE_CONFIG = AdUtils.parseOrDefault((String) tmpMapSdkCfg
				.get("adb_enable"), AdConstants.FEATURE_BANNER_ENABLE_CONFIG);
		AdConstants.FEATURE_LAUNCHADS_CONFIG = AdUtils.parseOrDefault((String) tmpMapSdkCfg
				.get("launch_ads"), AdConstants.FEATURE_LAUNCHADS_CONFIG);
		AdConstants.FEATURE_QUITADS_CONFIG = AdUtils.parseOrDefault((String) tmpMapSdkCfg
				.get("quit_ads"), AdConstants.FEATURE_QUITADS_CONFIG);
		AdConstants.FEATURE_PAUSEADS_CONFIG = AdUtils.parseOrDefault((String) tmpMapSdkCfg
				.get("pause_ads"), AdConstants.FEATURE_PAUSEADS_CONFIG);
		AdConstants.FEATURE_SUCCESSADS_CONFIG = AdUtils.parseOrDefault((String) tmpMapSdkCfg
				.get("success_ads"), AdConstants.FEATURE_SUCCESSADS_CONFIG);
		AdConstants.FEATURE_FAILADS_CONFIG = AdUtils.parseOrDefault((String) tmpMapSdkCfg
				.get("fail_ads"), AdConstants.FEATURE_FAILADS_CONFIG);
		AdConstants.FEATURE_MOREADS_CONFIG = AdUtils.parseOrDefault((String) tmpMapSdkCfg
				.get("more_ads"), AdConstants.FEATURE_MOREADS_CONFIG);
		AdConstants.FEATURE_MSGADS_CONFIG = AdUtils.parseOrDefault((String) tmpMapSdkCfg
				.get("msg_ads"), AdConstants.FEATURE_MSGADS_CONFIG);
		AdConstants.FEATURE_AD_GRADE_CONFIG = AdUtils.parseOrDefault((String) tmpMapSdkCfg
				.get("ad_grade"), AdConstants.FEATURE_AD_GRADE_CONFIG);
		AdConstants.FEATURE_ADS_INTERVAL_CONFIG = AdUtils.parseOrDefault((String) tmpMapSdkCfg
				.get("ads_update"), AdConstants.FEATURE_ADS_INTERVAL_CONFIG);
		AdConstants.FEATURE_MORE_TITLE = AdUtils.parseOrDefault((String) tmpMapSdkCfg
				.get("more_title"), AdConstants.FEATURE_MORE_TITLE);
		AdConstants.FEATURE_QUIT_TITLE = AdUtils.parseOrDefault((String) tmpMapSdkCfg
				.get("quit_title"), AdConstants.FEATURE_QUIT_TITLE);
		AdLog.log(
				"Ads.Config",
				"Constants.FEATURE_DEBUG_CONFIG:" + AdConstants.FEATURE_DEBUG_CONFIG);
		AdLog.log("Ads.Config",
				"Constants.FEATURE_PUSH_ENABLE_CONFIG:"
						+ AdConstants.FEATURE_PUSH_ENABLE_CONFIG);
		AdLog.log("Ads.Config",
				"Constants.FEATURE_BANNER_ENABLE_CONFIG:"
						+ AdConstants.FEATURE_BANNER_ENABLE_CONFIG);
		AdLog.log("Ads.Config",
				"Constants.FEATURE_LAUNCHADS_CONFIG:" + AdConstants.FEATURE_LAUNCHADS_CONFIG);
		AdLog.log("Ads.Config",
				"Constants.FEATURE_QUITADS_CONFIG:" + AdConstants.FEATURE_QUITADS_CONFIG);
		AdLog.log("Ads.Config",
				"Constants.FEATURE_PAUSEADS_CONFIG:" + AdConstants.FEATURE_PAUSEADS_CONFIG);
		AdLog.log("Ads.Config",
				"Constants.FEATURE_SUCCESSADS_CONFIG:"
						+ AdConstants.FEATURE_SUCCESSADS_CONFIG);
		AdLog.log("Ads.Config",
				"Constants.FEATURE_FAILADS_CONFIG:" + AdConstants.FEATURE_FAILADS_CONFIG);
		AdLog.log("Ads.Config",
				"Constants.FEATURE_MOREADS_CONFIG:" + AdConstants.FEATURE_MOREADS_CONFIG);
		AdLog.log("Ads.Config",
				"Constants.FEATURE_MSGADS_CONFIG:" + AdConstants.FEATURE_MSGADS_CONFIG);
		AdLog.log("Ads.Config",
				"Constants.FEATURE_ADS_INTERVAL_CONFIG:"
						+ AdConstants.FEATURE_ADS_INTERVAL_CONFIG);
		AdLog.log("Ads.Config",
				"Constants.FEATURE_MORE_TITLE:" + AdConstants.FEATURE_MORE_TITLE);
		AdLog.log("Ads.Config",
				"Constants.FEATURE_QUIT_TITLE:" + AdConstants.FEATURE_QUIT_TITLE);
		AdLog.log(
				"Ads.Config",
				"Constants.SYSTEM_GOOGLE_PLAY_SERVICE_SUCCESS:"
						+ AdConstants.SYSTEM_GOOGLE_PLAY_SERVICE_SUCCESS);
		AdLog.log("Ads.Config",
				"Constants.AD_DS:" + AdConstants.AD_DS);
		AdLog.log("Ads.Config",
				"Constants.AD_IMAGES_DIR:" + AdConstants.AD_IMAGES_DIR);
		AdLog.log("Ads.Config",
				"Constants.AD_APPS_DIR:" + AdConstants.AD_APPS_DIR);

		// Placed last so the download uses the newly set AD_IMAGES_DIR and
		// FEATURE_ADS_INTERVAL_CONFIG.
		downloadResources();
	}

	/**
	 * Fetches the bundle named by the "bundle" parameter from the images directory. A conditional
	 * GET is used unless a refresh is forced. A 200 response saves, unzips and deletes the zip;
	 * then 200 or 304 records the bundle and reloads its JSON.
	 */
	private void downloadResources() {
		AdLog.log("Ads.HttpRequest",
				"downloadResources current status:" + downloadStatus);
		if (downloadStatus >= 0) {
			return;
		}

		HttpClient httpclient = new DefaultHttpClient();
		try {
			boolean result = false;
			String bundle = MobclickAgent.getConfigParams(this, "bundle");
			// The trimmed name is assigned back inside the condition. A null, blank or "0" bundle
			// disables caching, and the method returns before downloadStatus changes.
			boolean canCache = bundle != null
					&& (bundle = bundle.trim()).length() > 0
					&& (!bundle.equals("0"));

			String url = AdConstants.AD_IMAGES_DIR + "/" + bundle;
			if (!url.startsWith("http://") || !canCache) {
				return;
			}

			// Set before any network work so that re-entrant calls through loadConfigFile →
			// applyOnlineConfig → overrideConfigParams stop at the status check.
			downloadStatus = 0;
			String cachePath = cacheManager.getBundleDir();
			File currentBundle = new File(cachePath + File.separator
					+ bundle);

			String lastModified = appCacheProps.getProperty(bundle);
			long timestamp = AppConfig.getLastUpdateTime();
			// Seconds since the last successful 200 download. For example, with an interval of
			// 3600 and a last update two hours ago, 7200 ≥ 3600, so force becomes true.
			long second = (System.currentTimeMillis() - timestamp) / 1000;
			boolean force = false;
			boolean isNotSame = !bundle.equals(cacheManager
					.getCurrentBundle());
			// A full refresh is forced when the configured bundle differs from the one in use,
			// when the interval has passed, or when no Last-Modified value is stored for this
			// name.
			if (isNotSame || second >= AdConstants.FEATURE_ADS_INTERVAL_CONFIG
					|| lastModified == null) {
				force = true;
			}

			try {
				// Rejects a bundle name whose canonical path leaves the bundle directory, such as
				// "../x.zip". The finally block then resets downloadStatus to -1.
				if (!isInsideDir(new File(cachePath), currentBundle)) {
					AdLog.log("Ads.HttpRequest", "invalid bundle name:" + bundle);
					return;
				}
				AdLog.log("Ads.HttpRequest", "download from http request["
						+ url + "]");
				HttpGet httpget = new HttpGet(url);
				// Sends If-Modified-Since only when not forced. A 304 reply then counts as success
				// without touching the files on disk.
				if (!force && lastModified != null) {
					AdLog.log("Ads.HttpRequest",
							"add request header:" + lastModified);
					httpget.addHeader("If-Modified-Since", lastModified);
				}
				HttpResponse response = httpclient.execute(httpget);
				StatusLine statusLine = response.getStatusLine();
				AdLog.log(
						"Ads.HttpRequest",
						"statusLine.getStatusCode():"
								+ statusLine.getStatusCode());
				if (statusLine != null) {
					int statusCode = statusLine.getStatusCode();
					if (statusCode == 200) {
						Header[] headers = response.getAllHeaders();
						if (headers != null) {
							for (Header header : headers) {
								AdLog.log(
										"Ads.HttpRequest",
										"header-name:"
												+ header.getName()
												+ ",header-value:"
												+ header.getValue());
								String name = header.getName();
								String value = header.getValue();
								// Stores the header under the bundle name, so the next unforced
								// request can send it back. It reaches disk only when
								// saveCacheProperties runs.
								if (name.equalsIgnoreCase("Last-Modified")) {
									appCacheProps.setProperty(bundle,
											value);
								}
							}
						}
						// The whole body is read into memory, written to a zip beside the unpacked
						// files, extracted into the same directory and then deleted.
						InputStream ins = response.getEntity().getContent();
						byte[] data = StreamUtils
								.readFully(ins);
						StreamUtils.closeQuietly(ins);
						File saveFile = new File(cachePath + File.separator
								+ bundle);
						FileOutputStream fos = new FileOutputStream(saveFile);
						try {
							CopyUtils.copy(new ByteArrayInputStream(data),
									fos);
						} finally {
							StreamUtils.closeQuietly(fos);
						}
						FileUtils.unzip(saveFile,
								new File(cachePath));
						saveFile.delete();
						// The timestamp is advanced only on 200, so a run of 304 replies keeps the
						// interval check measured from the last real download.
						AppConfig.setLastUpdateTime(System.currentTimeMillis());
						result = true;
					} else if (statusCode == 304) {
						result = true;
					}
				}
				if (result) {
					cacheManager.setCurrentBundle(bundle);
					// loadConfigFile maps ".zip" to ".json" itself, so passing a name that is
					// already ".json" gives the same file.
					loadConfigFile(bundle.replace(".zip",
							".json"));
				} else if (statusLine != null) {
					// any other status code still ends the download attempt
					result = true;
				}
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Any HTTP response ends with 1, so this process makes no more downloads.
				// Exceptions and the rejected-name return end with -1, so the next config refresh
				// can try again.
				downloadStatus = result ? 1 : -1;
			}
		} finally {
			// Runs on every exit, including the early returns for a missing bundle or a non-http
			// URL.
			httpclient.getConnectionManager().shutdown();
		}
	}

	/**
	 * Appends a separator before the prefix test so that a sibling such as "/d/bundles2/x" does
	 * not match the base "/d/bundles". An IOException while resolving paths counts as outside.
	 */
	private static boolean isInsideDir(File dir, File file) {
		try {
			String base = dir.getCanonicalPath();
			if (!base.endsWith(File.separator)) {
				base += File.separator;
			}
			return file.getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			return false;
		}
	}

	
	/**
	 * Counts distinct activity classes, not instances, because of the class-name key.
	 */
	public int getActivityCount() {
		synchronized (activities) {
			return activities.size();
		}
	}

	
	/**
	 * Looks up the map first. On a miss it scans the list linearly, caches the first ad with that
	 * package name and returns it. It returns null when nothing matches.
	 */
	public AdInfo findAdByPackage(String pname) {
		synchronized (cachedAds) {
			AdInfo info = (AdInfo) adsByPackage.get(pname);
			if (info == null) {
				if (cachedAds != null && cachedAds.size() > 0) {
					Iterator iter = cachedAds.iterator();
					while (iter.hasNext()) {
						AdInfo ad = (AdInfo) iter.next();
						if (ad.packageName.equals(pname)) {
							info = ad;
							adsByPackage.put(pname, ad);
							break;
						}
					}
				}
			}
			return info;
		}
	}

	
	/**
	 * Builds a market "details" URL from the package name, so openStorePage can take its store-app
	 * branch for this ad.
	 */
	public AdInfo createAdInfo(String packageName, String icon, String name,
			String description) {
		AdInfo adInfo = new AdInfo();
		adInfo.packageName = packageName;
		adInfo.iconUrl = icon;
		adInfo.description = description;
		adInfo.title = name;
		adInfo.storeUrl = "market://details?id=" + packageName;
		return adInfo;
	}

	
	/**
	 * DAY_OF_WEEK runs from 1 (Sunday) to 7, so the index is 0 to 6, and WEEK_DAYS needs seven
	 * entries. The version comes from this app's own package, or is "unknown" if it cannot be
	 * read.
	 */
	public HashMap buildEventParams(String action, String pname) {
		HashMap params = new HashMap();
		PackageInfo pInfo = getPackageInfoOrNull(getPackageName());
		params.put("version", pInfo == null ? "unknown" : pInfo.versionName);
		params.put("sdk", AdConstants.SDK_VERSION);
		Calendar calendar = Calendar.getInstance();
		int index = calendar.get(Calendar.DAY_OF_WEEK) - 1;
		params.put("day", AdConstants.WEEK_DAYS[index]);
		params.put("hour", "" + calendar.get(Calendar.HOUR_OF_DAY));
		params.put("pname", pname == null ? "unknown" : pname);
		params.put("action", action == null ? "unknown" : action);
		return params;
	}

	
	/**
	 * Returns the ads whose package is not installed and whose stored counters pass the limits in
	 * params. As a side effect it rewrites the counter entry of each installed package with its
	 * fourth field set to "1".
	 */
	public List filterAds(Map params) {
		AdLog.log("ApplicationListener", "current app cache values:"
				+ appCacheProps);
		List fit = new ArrayList();
		String pnames = "";
		if (cachedAds != null && cachedAds.size() > 0) {
			int size = cachedAds.size();
			for (int i = 0; i < size; i++) {
				AdInfo adInfo = (AdInfo) cachedAds.get(i);
				if (TextUtils.isEmpty(adInfo.packageName)) {
					continue;
				}
				String infoStr = appCacheProps
						.getProperty(adInfo.packageName);
				String[] infos = AdUtils.split(infoStr,
						",", true);
				if (!isPackageInstalled(adInfo.packageName)) {
					boolean isExec = false;
					int yesCount = 0;
					int noCount = 0;
					int sumCount = 0;
					// Limit defaults when absent: 0 for exec, 5 for no and 10 for sum. With the
					// exec default of 0, every uninstalled ad falls into the final else and is
					// excluded.
					int sumExecLimit = AdUtils.parseOrDefault((String) params
							.get(AdParams.EXEC_COUNT_KEY),
							0);
					int sumNoLimit = AdUtils.parseOrDefault((String) params
							.get(AdParams.NO_COUNT_KEY), 5);
					int sumLimit = AdUtils.parseOrDefault((String) params
							.get(AdParams.SUM_COUNT_KEY), 10);
					boolean isHidden = false;
					if (infos.length > 3) {
						isHidden = AdUtils.parseOrDefault(infos[3], false);
					}

					// Three cases. A positive exec limit applies the yes, no and total checks. A
					// negative limit ignores the counters and only the hidden flag can exclude.
					// Zero excludes the ad.
					if (sumExecLimit > 0) {
						isExec = true;
						if (infos != null) {
							if (infos.length > 0) {
								yesCount = AdUtils.parseOrDefault(infos[0], 0);
							}
							if (infos.length > 1) {
								noCount = AdUtils.parseOrDefault(infos[1], 0);
							}
							if (infos.length > 2) {
								sumCount = AdUtils.parseOrDefault(infos[2], 0);
							}
							// The total adds the yes and no counts to the stored third field. For
							// example, "2,1,4" gives yes 2, no 1 and total 7; with limits 3, 5 and
							// 10, each check passes and the ad is kept. "3,0,0" fails the first
							// check, since 3 ≥ 3.
							sumCount = yesCount + noCount + sumCount;
						}
						if (yesCount >= sumExecLimit) {
							isExec = false;
							AdLog.log("Ads.FullScreen", "yesCount:" + yesCount
									+ ">=" + sumExecLimit + ",pname:"
									+ adInfo.packageName);
						}
						if (isExec) {
							if (noCount >= sumNoLimit) {
								isExec = false;
								AdLog.log(
										"Ads.FullScreen",
										"noCount:" + noCount + ">="
												+ sumNoLimit + ",pname:"
												+ adInfo.packageName);
							}
						}
						if (isExec) {
							if (sumCount >= sumLimit) {
								isExec = false;
								AdLog.log(
										"Ads.FullScreen",
										"total:" + sumCount + ">=" + sumLimit
												+ ",pname:" + adInfo.packageName);
							}
						}
						if (isExec) {
							if (isHidden) {
								isExec = false;
							}
						}
					} else if(sumExecLimit < 0){
						isExec = true;
						if (isHidden) {
							isExec = false;
						}
					}else{
						isExec = false;
					}

					if (isExec) {
						fit.add(adInfo);
						// The collected names are used only for the log line below.
						pnames += "," + adInfo.packageName;
					}
				} else {
					if (infos != null) {
						// Pads missing fields with "0", so a stored "2" becomes "2,0,0,1". The
						// trailing field is the one read back as the hidden flag at index 3.
						String values = infos.length > 0 ? infos[0] : "0";
						values += ","
								+ (infos.length > 1 ? infos[1] : "0");
						values += ","
								+ (infos.length > 2 ? infos[2] : "0");
						values += ",1";// 是否安装
						appCacheProps.setProperty(adInfo.packageName,
								values);
					}
				}
			}
		}
		AdLog.log("ApplicationListener", "filter execute pnames:" + pnames
				+ ",size:" + cachedAds.size());
		return fit;
	}

	
	/**
	 * Picks one ad from the filtered list by round-robin. The index comes from AppConfig and is
	 * advanced on every call, even when nothing is returned, so the next call tries the next ad.
	 * For example, index 7 with 3 ads gives 7 % 3 = 1, the second ad.
	 */
	public Map selectAd(Map params, int currentAdType, boolean isPortrait) {
		Map result = new HashMap();
		List ads = filterAds(params);
		if (ads == null || ads.size() <= 0) {
			result.clear();
			AppConfig.increaseSelectIndex();
			return result;
		}

		int selectIndex = AppConfig.getSelectIndex();
		AdInfo nextAd = (AdInfo) ads
				.get(Math.abs(selectIndex % ads.size()));

		String pname = nextAd.packageName;
		String name = nextAd.title;
		String description = nextAd.description;
		String img = nextAd.iconUrl;

		// Only icon URLs containing "_ic.png" are changed. For example, "…/a_ic.png" becomes
		// "…/a_port.png" for the portrait image type, "_fsport" or "_fsland" for any of the five
		// fullscreen types by orientation, and stays unchanged for other types.
		if (img.indexOf("_ic.png") >= 0) {
			if (currentAdType == AdConstants.AD_TYPE_PORT_IMAGE) {
				img = img.replace("_ic.png", "_port.png");
			} else if (currentAdType == AdConstants.AD_TYPE_FULLSCREEN_4
					|| currentAdType == AdConstants.AD_TYPE_FULLSCREEN_3
					|| currentAdType == AdConstants.AD_TYPE_FULLSCREEN_2
					|| currentAdType == AdConstants.AD_TYPE_FULLSCREEN_1
					|| currentAdType == AdConstants.AD_TYPE_FULLSCREEN_5) {
				if (isPortrait) {
					img = img.replace("_ic.png", "_fsport.png");
				} else {
					img = img.replace("_ic.png", "_fsland.png");
				}
			}
		}

		String key;
		boolean hasBitmap = false;
		if (!TextUtils.isEmpty(img)) {
			key = AdUtils.toCacheKey(img);
			// Only a bitmap already in BitmapCache counts. Unlike canShowNewAd, nothing is
			// preloaded here, so an uncached image makes this call return an empty map.
			if (BitmapCache.get(key) != null) {
				hasBitmap = true;
			}
			AdLog.log("pname:" + pname + ",has bitmap " + hasBitmap + ",key:" + key);
		}

		if (hasBitmap && pname != null && img != null) {
			// The result carries all caller params plus the chosen ad's package, image, title and
			// description. It stays empty when there is no cached bitmap.
			result.putAll(params);
			result.put(AdParams.PNAME_KEY, pname);
			result.put(AdParams.IMG_KEY, img);
			result.put(AdParams.NAME_KEY, name);
			result.put(AdParams.DESC_KEY, description);
		}

		AppConfig.increaseSelectIndex();
		return result;
	}

	/**
	 * Keeps the first registered instance of each class. A second activity of the same class is
	 * not stored, but its unregisterActivity still removes the stored one.
	 */
	public void registerActivity(Activity activity) {
		synchronized (activities) {
			String key = activity.getClass().getSimpleName();
			if (!activities.containsKey(key)) {
				activities.put(key, activity);
			}
		}
	}

	/**
	 * Uses the store app only when the install-source status is available, the store app has a
	 * launch intent and the URL is a market details or search link. The intent then targets the
	 * store's launcher component. In every other case the web details page for the package name is
	 * opened. Any exception, such as no activity to handle the intent, is swallowed.
	 */
	public void openStorePage(Activity activity, AdInfo adInfo) {
		try {
			if (adInfo == null || adInfo.storeUrl == null) {
				return;
			}
			boolean action = false;
			if (CheckUtil.isAvailable(AppConfig.getGpStatus())
					&& getPackageManager().getLaunchIntentForPackage(playStorePackage) != null) {
				if (adInfo.storeUrl.startsWith("market://details?id=")
						|| adInfo.storeUrl.startsWith("market://search?q=")) {
					Intent i = new Intent(Intent.ACTION_VIEW,
							Uri.parse(adInfo.storeUrl));
					i.setComponent(getPackageManager()
							.getLaunchIntentForPackage(playStorePackage)
							.getComponent());
					i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					activity.startActivity(i);
					action = true;
				}
			}
			if (!action) {
				Intent i = new Intent(
						Intent.ACTION_VIEW,
						Uri.parse("https://play.google.com/store/apps/details?id="
								+ adInfo.packageName));
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				activity.startActivity(i);
			}
		} catch (Exception e) {}
	}

	/**
	 * Clears and refills the same list and map under the cachedAds lock. A package repeated in the
	 * input stays twice in the list, while the map keeps the later entry.
	 */
	public void setAds(List ads) {
		String pname = getPackageName();
		synchronized (cachedAds) {
			cachedAds.clear();
			adsByPackage.clear();
			Iterator ads_Iter = ads.iterator();
			while (ads_Iter.hasNext()) {
				AdInfo ad = (AdInfo) ads_Iter.next();
				// 防止将自己加进去。
				if (pname.equals(ad.packageName)) {
					continue;
				}
				cachedAds.add(ad);
				adsByPackage.put(ad.packageName, ad);
				AdLog.log(getClass().getSimpleName(), ad.packageName);
			}
		}
	}

	/**
	 * Decides whether one ad described as a map may be shown. An installed package always gives
	 * false. For an uninstalled one, the same three-way limit logic as filterAds applies, then the
	 * image is resolved and must already be cached.
	 */
	public boolean canShowNewAd(Map newad, boolean isPortrait, boolean isAdmob) {
		boolean isExec = false;
		if (appCacheProps == null || newad == null) {
			return false;
		}
		if (newad.get("pname") == null) {
			return false;
		}

		AdLog.log("Ads.New", "parser ad_new config " + newad);
		String pname = (String) newad.get("pname");
		AdLog.log("Ads.New", "cache:" + appCacheProps + ",pname:"
				+ pname);
		String infoStr = appCacheProps.getProperty(pname);
		String[] infos = AdUtils.split(infoStr, ",",
				true);
		if (!isPackageInstalled(pname)) {
			isExec = false;
			int sumExecLimit = AdUtils.parseOrDefault((String) newad
					.get(AdParams.EXEC_COUNT_KEY),
					0);
			int sumNoLimit = AdUtils.parseOrDefault((String) newad
					.get(AdParams.NO_COUNT_KEY), 5);
			int sumLimit = AdUtils.parseOrDefault((String) newad
					.get(AdParams.SUM_COUNT_KEY), 10);
			boolean isHidden = false;
			if (infos.length > 3) {
				isHidden = AdUtils.parseOrDefault(infos[3], false);
			}
			if (sumExecLimit > 0) {
				isExec = true;
				int yesCount = 0;
				int noCount = 0;
				int sumCount = 0;
				if (infos != null) {
					if (infos.length > 0) {
						yesCount = AdUtils.parseOrDefault(infos[0], 0);
					}
					if (infos.length > 1) {
						noCount = AdUtils.parseOrDefault(infos[1], 0);
					}
					if (infos.length > 2) {
						sumCount = AdUtils.parseOrDefault(infos[2], 0);
					}
					sumCount = yesCount + noCount + sumCount;
				}
				if (yesCount >= sumExecLimit) {
					isExec = false;
					AdLog.log("Ads.New", "yesCount:" + yesCount + ">="
							+ sumExecLimit + ",pname:" + pname);
				}
				if (isExec) {
					if (noCount >= sumNoLimit) {
						isExec = false;
						AdLog.log("Ads.New", "noCount:" + noCount + ">="
								+ sumNoLimit + ",pname:" + pname);
					}
				}
				if (isExec) {
					if (sumCount >= sumLimit) {
						isExec = false;
						AdLog.log("Ads.New", "total:" + sumCount + ">="
								+ sumLimit + ",pname:" + pname);
					}
				}
				// Placed after the counter checks, so isAdmob overrides exceeded limits but not
				// the hidden flag applied next. It only matters when the exec limit is positive.
				if (isAdmob) {
					isExec = true;
				}
				if (isExec) {
					if (isHidden) {
						isExec = false;
					}
				}
			} else if(sumExecLimit < 0){
				isExec = true;
				if (isHidden) {
					isExec = false;
				}
			}else{
				isExec = false;
			}
		}

		if (isExec) {
			String img = (String) newad.get("img");
			// Ads with the admob flag keep their image URL unchanged. Others switch from "_ic.png"
			// to the fullscreen variant for the orientation.
			if (!isAdmob) {
				if (img.indexOf("_ic.png") >= 0) {
					if (isPortrait) {
						img = img.replace("_ic.png", "_fsport.png");
					} else {
						img = img.replace("_ic.png", "_fsland.png");
					}
				}
			}
			// Writes the resolved URL back into the caller's map, so the caller reads the variant
			// that was actually checked.
			newad.put("img", img);
			String key;
			boolean hasBitmap = false;
			if (!TextUtils.isEmpty(img)) {
				key = AdUtils.toCacheKey(img);
				if (BitmapCache.get(key) != null) {
					hasBitmap = true;
				}
				if (!hasBitmap) {
					// Starts a background download and refuses this time, so a later call can pass
					// once the image is cached.
					preloadImage(img);
					isExec = false;
				}
				AdLog.log("pname:" + pname + ",has bitmap " + hasBitmap
						+ ",key:" + key);
			}
		}

		return isExec;
	}

	/**
	 * Returns the internal list itself, not a copy. setAds clears and refills this same instance,
	 * so holders see every later change.
	 */
	public List getAdList() {
		synchronized (cachedAds) {
			return cachedAds;
		}
	}

	public void unregisterActivity(Activity activity) {
		synchronized (activities) {
			String key = activity.getClass().getSimpleName();
			activities.remove(key);
		}
	}

	/**
	 * Starts a new thread on each call. There is no check for a download of the same URL already
	 * running.
	 */
	public void preloadImage(String url) {
		new Thread(new ImageDownloadTask(this, url)).start();
	}

	/**
	 * Writes only when more than 60 seconds have passed since lastSaveTime, and replaces the whole
	 * file with the current properties. Failures are printed and otherwise ignored.
	 */
	public void saveCacheProperties() {
		try {
			long elapsed = System.currentTimeMillis() - lastSaveTime;
			if (elapsed > 60 * 1000) {
				File f = new File(AppConfig.cacheDir,
						AdUtils.toCacheKey(AdConstants.APP_CACHE_FILE));
				FileOutputStream fos = new FileOutputStream(f, false);
				appCacheProps.store(fos, "");
				StreamUtils.closeQuietly(fos);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Targets the store app's launch component when the same two conditions as openStorePage hold.
	 * Otherwise the https link goes to whatever handles it. Exceptions are swallowed.
	 */
	public void openDeveloperPage(Activity activity) {
		try {
			String path = "https://play.google.com/store/apps/developer?id="
					+ AdConstants.DEVELOPER_ID;
			Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(path));
			if (CheckUtil.isAvailable(AppConfig.getGpStatus())
					&& getPackageManager().getLaunchIntentForPackage(playStorePackage) != null) {
				i.setComponent(getPackageManager()
						.getLaunchIntentForPackage(playStorePackage)
						.getComponent());
			}
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			activity.startActivity(i);
		} catch (Exception e) {}
	}

	public boolean isPackageInstalled(String packageName) {
		return getPackageInfoOrNull(packageName) != null;
	}

	/**
	 * A NameNotFoundException becomes null, which isPackageInstalled and buildEventParams use as
	 * "absent".
	 */
	public PackageInfo getPackageInfoOrNull(String packageName) {
		try {
			return getPackageManager().getPackageInfo(
					packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
		}
		return null;
	}

	/**
	 * Returns NONE when the store app is missing. It returns ACTIVE as soon as any installed
	 * package names the store as its installer, and UNUSED when the store app is present but no
	 * package does. It may query every installed package.
	 */
	public String getInstallSource() {
		String status = CheckUtil.NONE.toString();
		if (isPackageInstalled(playStorePackage)) {
			List<PackageInfo> packages = getPackageManager()
					.getInstalledPackages(0);
			for (int i = 0; i < packages.size(); i++) {
				PackageInfo packageInfo = packages.get(i);
				try {
					String installer = getPackageManager()
							.getInstallerPackageName(packageInfo.packageName);
					if (playStorePackage.equals(installer)) {
						return CheckUtil.ACTIVE.toString();
					}
				} catch (Exception e) {}
			}
			status = CheckUtil.UNUSED.toString();
		}
		return status;
	}

	/**
	 * Created on first access through its getter, with this application passed in, and reused
	 * after that.
	 */
	private CoreComponentC coreComponentC;
	private CoreComponentB coreComponentB;

	public CoreComponentC getCoreComponentC() {
		if (coreComponentC == null) {
			coreComponentC = new CoreComponentC(this);
		}
		return coreComponentC;
	}

	public CoreComponentB getCoreComponentB() {
		if (coreComponentB == null) {
			coreComponentB = new CoreComponentB(this);
		}
		return coreComponentB;
	}

	/**
	 * Order matters here. cacheManager must exist before any bundle work, and the properties are
	 * loaded before overrideConfigParams so stored Last-Modified values are available. The
	 * listener is set before updateOnlineConfig so a reply is caught, and cached parameters are
	 * applied at once. Finally, an existing bundle's JSON is loaded unless the stored name is "0".
	 */
	@Override
	public void onCreate() {
		super.onCreate();

		cacheManager = new AppConfig(getApplicationContext());
		loadCacheProperties();
		String gp_status = getInstallSource();
		AppConfig.setGpStatus(gp_status);
		MobclickAgent.setOnlineConfigureListener(new OnlineConfigListener(this));
		AdLog.log("ApplicationListener",
				"gp_status:" + AppConfig.getGpStatus());
		MobclickAgent.updateOnlineConfig(this);
		overrideConfigParams();
		String currentBundle = cacheManager.getCurrentBundle();
		if (!("0".equals(currentBundle))) {
			loadConfigFile(currentBundle);
		}
	}

	/**
	 * Persists the counters and Last-Modified values, subject to the 60-second check in
	 * saveCacheProperties.
	 */
	@Override
	public void onTerminate() {
		saveCacheProperties();
		AdLog.log("ApplicationListener", "onTerminate method call...");
	}
}
