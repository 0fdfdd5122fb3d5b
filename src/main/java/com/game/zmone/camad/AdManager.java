package com.game.zmone.camad;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import com.bgavujkphlkfvcjkdp.AdController;
import com.chartboost.sdk.Chartboost;
import com.game.zmone.camad.activities.AdViewActivity;
import com.game.zmone.camad.activities.MoreListActivity;
import com.game.zmone.camad.banner.AdBanner;
import com.game.zmone.camad.banner.AdDialog;
import com.game.zmone.camad.banner.YesCallback;
import com.game.zmone.camad.util.AdParams;
import com.game.zmone.camad.util.AdUtils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Map;
import java.util.Random;

/**
 * What the game calls for ads: the banner, full-screen ads at launch, pause, success and fail,
 * the exit dialog, more games and share. A full-screen ad is the app's own ad when one is chosen,
 * else a network's (AdMob, Leadbolt, Chartboost) once it has loaded. The game calls some of these
 * on its GL thread, so view work is posted to the main thread.
 */
public class AdManager {
	public static final int MSG_INTERSTITIAL_PRELOAD = 1;
	public static final int MSG_LEADBOLT_PRELOAD = 2;
	public static final int MSG_CHARTBOOST_PAUSE = 3;
	public static final int MSG_CHARTBOOST_LEVEL_COMPLETE = 4;
	public static final int MSG_CHARTBOOST_GAME_OVER = 5;
	public static final int MSG_CHARTBOOST_MORE_APPS = 6;
	/** Chartboost location of each MSG_CHARTBOOST_ code. */
	private static final String[] CHARTBOOST_LOCATIONS = { null, null, null, "Pause", "Level Complete",
			"Game Over", "Default" };

	public static final Random random = new Random();
	/** Runs the preloads on the main thread; the SDK listeners post their retries here. */
	public static final Handler handler = new Handler(Looper.getMainLooper(), AdManager::handleMessage);

	/** -1 idle or failed, 0 loading, 1 loaded, 2 opened, 3 left the app. */
	public static int interstitialState = -1;
	public static int interstitialFailCount = 0;
	public static InterstitialAd interstitialAd;
	public static int leadboltState = -1;
	public static int chartboostPauseState = -1;
	public static int chartboostLevelCompleteState = -1;
	public static int chartboostGameOverState = -1;
	public static int chartboostHomeScreenState = -1;
	public static int chartboostMoreAppsState = -1;
	public static boolean chartboostEnabled = false;
	/** The 300x250 view that the exit dialog and the full-screen ad borrow, 1 once loaded. */
	public static AdView adView;
	public static int adViewState = -1;
	/** The 320x50 banner under the game, 1 once loaded. */
	public static AdView bannerView;
	public static int bannerViewState = -1;
	/** True while the app's own full-screen ad is open. */
	public static volatile boolean adShowing = false;

	private static Activity host;
	private static volatile boolean hostResumed = false;
	private static ViewGroup bannerLayout;
	private static AdController leadbolt;
	private static boolean dialogDismissed = true;
	/** Shows asked for at success, pause and fail. */
	private static final int[] showCounts = new int[3];
	private static long lastPadTime = 0;

	private static final AdListener adViewListener = new AdListener() {
		@Override
		public void onAdLoaded() {
			adViewState = 1;
		}

		@Override
		public void onAdFailedToLoad(int errorCode) {
			adViewState = -1;
		}
	};

	private static boolean handleMessage(Message msg) {
		if (msg.what == MSG_INTERSTITIAL_PRELOAD) {
			if (interstitialAd != null && interstitialState != 0 && interstitialState != 1) {
				interstitialState = 0;
				interstitialAd.loadAd(new AdRequest.Builder().build());
			}
		} else if (msg.what == MSG_LEADBOLT_PRELOAD) {
			if (leadbolt != null) {
				leadboltState = 0;
				leadbolt.loadAdToCache();
			}
		} else if (msg.what == MSG_CHARTBOOST_MORE_APPS) {
			Chartboost.cacheMoreApps(CHARTBOOST_LOCATIONS[msg.what]);
		} else {
			Chartboost.cacheInterstitial(CHARTBOOST_LOCATIONS[msg.what]);
		}
		return true;
	}

	private static ApplicationListener app(Activity activity) {
		return (ApplicationListener) activity.getApplication();
	}

	private static boolean admob(String adUnitId) {
		return AdConstants.SYSTEM_GOOGLE_PLAY_SERVICE_SUCCESS && adUnitId.length() > 0;
	}

	private static AdView newAdView(Activity activity, AdSize size, AdListener listener) {
		AdView view = new AdView(activity);
		view.setAdSize(size);
		view.setAdUnitId(AdConstants.PUB_ADMOB_BANNER_ID);
		view.setAdListener(listener);
		return view;
	}

	/** Puts the banner back under the game when nothing else holds it. */
	private static void attachBanner() {
		if (bannerView != null && bannerView.getParent() == null && bannerLayout != null) {
			bannerLayout.addView(bannerView);
		}
	}

	public static void onCreate(Activity activity) {
		app(activity).registerActivity(activity);
		if (activity instanceof AdViewActivity) {
			adShowing = true;
		}
		if (host == null) {
			host = activity;
			if (AdConstants.AD_OPT_CHARTBOOST_SDK_UP > 0 && AdConstants.CHARTBOOST_APP_ID.length() > 0) {
				Chartboost.startWithAppId(activity, AdConstants.CHARTBOOST_APP_ID,
						AdConstants.CHARTBOOST_APP_SIGNATURE);
				Chartboost.setDelegate(new ChartboostAdListener());
				chartboostEnabled = true;
			}
		}
	}

	public static void onStart(Activity activity) {
		if (activity == host && chartboostEnabled) {
			Chartboost.onStart(activity);
		}
	}

	public static void onResume(Activity activity) {
		if (activity == host) {
			hostResumed = true;
		}
	}

	public static void onPause(Activity activity) {
		if (activity == host) {
			hostResumed = false;
		}
	}

	public static void onStop(Activity activity) {
		if (activity == host && chartboostEnabled) {
			Chartboost.onStop(activity);
		}
	}

	public static void onDestroy(Activity activity) {
		app(activity).unregisterActivity(activity);
		if (activity instanceof AdViewActivity) {
			adShowing = false;
		}
		if (activity == host) {
			handler.removeCallbacksAndMessages(null);
			for (AdView view : new AdView[] { adView, bannerView }) {
				if (view != null) {
					view.destroy();
				}
			}
			adView = bannerView = null;
			adViewState = bannerViewState = interstitialState = leadboltState = -1;
			interstitialAd = null;
			leadbolt = null;
			if (chartboostEnabled) {
				Chartboost.onDestroy(activity);
				chartboostEnabled = false;
			}
			app(activity).saveCacheProperties();
			bannerLayout = null;
			host = null;
		}
	}

	/** Shows the AdMob banner in layout, or the app's own banner when AdMob is off. */
	public static void showBanner(Activity activity, ViewGroup layout) {
		bannerLayout = layout;
		if (admob(AdConstants.PUB_ADMOB_BANNER_ID)) {
			if (bannerView == null || !AdConstants.PUB_ADMOB_BANNER_ID.equals(bannerView.getAdUnitId())) {
				if (bannerView != null) {
					if (bannerView.getParent() != null) {
						((ViewGroup) bannerView.getParent()).removeView(bannerView);
					}
					bannerView.destroy();
				}
				bannerView = newAdView(activity, AdSize.BANNER, new AdmobBannerListener());
				bannerView.loadAd(new AdRequest.Builder().build());
			}
			attachBanner();
		} else if (AdConstants.FEATURE_BANNER_ENABLE_CONFIG) {
			for (int i = 0; i < layout.getChildCount(); i++) {
				if (layout.getChildAt(i) instanceof AdBanner) {
					return;
				}
			}
			layout.addView(new AdBanner(activity));
		}
	}

	/** On the fail screen: shows the banner again and, every AD_FAIL_COUNT_CONFIG times, the fail ad. */
	public static void showBanner(Activity activity) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				attachBanner();
				if (bannerLayout != null) {
					bannerLayout.setVisibility(View.VISIBLE);
				}
			}
		});
		startDelayed(2, AdConstants.FEATURE_FAILADS_CONFIG, AdConstants.AD_FAIL_COUNT_CONFIG,
				new DelayedShowFailTask(activity));
	}

	public static void preload(Activity activity) {
		if (admob(AdConstants.PUB_ADMOB_INTERSTITIAL_ID)) {
			interstitialAd = new InterstitialAd(activity);
			interstitialAd.setAdUnitId(AdConstants.PUB_ADMOB_INTERSTITIAL_ID);
			interstitialAd.setAdListener(new AdmobInterstitialListener(activity));
			handler.sendEmptyMessage(MSG_INTERSTITIAL_PRELOAD);
		}
		if (admob(AdConstants.PUB_ADMOB_BANNER_ID) && adView == null) {
			adView = newAdView(activity, AdSize.MEDIUM_RECTANGLE, adViewListener);
			adView.loadAd(new AdRequest.Builder().build());
		}
		if (chartboostEnabled) {
			for (int msg = MSG_CHARTBOOST_PAUSE; msg <= MSG_CHARTBOOST_MORE_APPS; msg++) {
				handler.sendEmptyMessage(msg);
			}
			Chartboost.cacheInterstitial("Home Screen");
		}
		if (AdConstants.AD_OPT_LEADBOLT_SDK_UP > 0 && AdConstants.PUB_LEADBOLT_INTERSTITIAL_ID.length() > 0) {
			leadbolt = new AdController(activity, AdConstants.PUB_LEADBOLT_INTERSTITIAL_ID,
					new LeadboltAdListener());
			handler.sendEmptyMessage(MSG_LEADBOLT_PRELOAD);
		}
	}

	/** The launch ad, AD_LAUNCH_DELAY_CONFIG ms after the start. */
	public static void startSession(Activity activity) {
		if (AdConstants.FEATURE_LAUNCHADS_CONFIG) {
			show(activity, AdConstants.LOCATION_LAUNCH, AdConstants.AD_TYPE_FULLSCREEN_1, "Home Screen",
					AdConstants.AD_LAUNCH_DELAY_CONFIG);
		}
	}

	/** After a level is passed, every AD_SUCCESS_COUNT_CONFIG times. */
	public static void showInterstitial(Activity activity) {
		startDelayed(0, AdConstants.FEATURE_SUCCESSADS_CONFIG, AdConstants.AD_SUCCESS_COUNT_CONFIG,
				new DelayedShowSuccessTask(activity));
	}

	/** On the pause screen, every AD_PAUSE_COUNT_CONFIG times. */
	public static void showRewardAd(Activity activity) {
		startDelayed(1, AdConstants.FEATURE_PAUSEADS_CONFIG, AdConstants.AD_PAUSE_COUNT_CONFIG,
				new DelayedShowPauseTask(activity));
	}

	/** The delayed tasks wait by spinning, so they get a thread of their own. */
	private static void startDelayed(int slot, boolean enabled, int every, Runnable task) {
		if (enabled && hostResumed && ++showCounts[slot] % Math.max(1, every) == 0) {
			new Thread(task).start();
		}
	}

	public static void showSuccessInterstitial(Activity activity) {
		show(activity, AdConstants.LOCATION_SUCCESS, AdConstants.AD_TYPE_FULLSCREEN_3, "Level Complete", 0);
	}

	public static void showPauseInterstitial(Activity activity) {
		show(activity, AdConstants.LOCATION_PAUSE, AdConstants.AD_TYPE_FULLSCREEN_2, "Pause", 0);
	}

	public static void showFailInterstitial(Activity activity) {
		show(activity, AdConstants.LOCATION_FAIL, AdConstants.AD_TYPE_FULLSCREEN_4, "Game Over", 0);
	}

	/**
	 * Shows the app's own ad for location when one is chosen, else a loaded network ad. Nothing is
	 * shown while the game is in the background or another ad is open.
	 */
	private static void show(final Activity activity, final int location, final int type,
			final String chartboostLocation, long delay) {
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (!hostResumed || adShowing) {
					return;
				}
				Map params = app(activity).selectAd(AdParams.getParams(activity, location), type,
						AdUtils.isPortrait(activity));
				Intent intent = params.isEmpty() ? null : AdViewActivity.buildIntent(activity, params);
				if (intent != null) {
					activity.startActivity(intent);
				} else if (!showNetworkAd() && chartboostEnabled
						&& chartboostState(chartboostLocation) == 1) {
					Chartboost.showInterstitial(chartboostLocation);
					Chartboost.cacheInterstitial(chartboostLocation);
				}
			}
		}, delay);
	}

	private static int chartboostState(String location) {
		if ("Pause".equals(location)) {
			return chartboostPauseState;
		} else if ("Level Complete".equals(location)) {
			return chartboostLevelCompleteState;
		} else if ("Game Over".equals(location)) {
			return chartboostGameOverState;
		}
		return chartboostHomeScreenState;
	}

	/** Shows the loaded AdMob interstitial, else the cached Leadbolt one; false when neither is there. */
	private static boolean showNetworkAd() {
		if (interstitialState == 1) {
			interstitialAd.show();
		} else if (leadboltState == 1 && leadbolt != null) {
			leadbolt.loadAd();
		} else {
			return false;
		}
		return true;
	}

	/** The banner's promotion: a network ad, at most once every AD_PAD_INTERVAL_CONFIG seconds. */
	public static void showInterstitial(boolean fromBanner) {
		if (fromBanner && System.currentTimeMillis() - lastPadTime < AdConstants.AD_PAD_INTERVAL_CONFIG * 1000L) {
			return;
		}
		if (showNetworkAd()) {
			lastPadTime = System.currentTimeMillis();
		}
	}

	/** The exit dialog, with the app's own ad for the quit location when one is chosen. */
	public static void showExitDialog(Activity activity, YesCallback callback) {
		if (!dialogDismissed) {
			return;
		}
		dialogDismissed = false;
		AdDialog dialog = new AdDialog(activity, callback);
		if (AdConstants.FEATURE_QUITADS_CONFIG) {
			Map params = app(activity).selectAd(AdParams.getParams(activity, AdConstants.LOCATION_QUIT),
					AdConstants.AD_TYPE_PORT_IMAGE, AdUtils.isPortrait(activity));
			if (!params.isEmpty()) {
				dialog.setAdParams(params);
			}
		}
		dialog.show();
	}

	/** Called when the exit dialog closes; the banner it borrowed goes back under the game. */
	public static void setDialogDismissed(boolean dismissed) {
		dialogDismissed = dismissed;
		if (dismissed) {
			attachBanner();
		}
	}

	/** The more-games list, Chartboost's when there is no own ad, or the developer's store page. */
	public static void showMore(final Activity activity) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (!AdConstants.FEATURE_MOREADS_CONFIG) {
					app(activity).openDeveloperPage(activity);
				} else if (chartboostEnabled && chartboostMoreAppsState == 1
						&& app(activity).getAdList().isEmpty()) {
					Chartboost.showMoreApps("Default");
				} else {
					activity.startActivity(new Intent(activity, MoreListActivity.class));
				}
			}
		});
	}

	/** Shares the game's store page. */
	public static void showShare(final Activity activity) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType("text/plain");
				intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id="
						+ activity.getPackageName());
				activity.startActivity(Intent.createChooser(intent, null));
			}
		});
	}
}
