/*
 * Drives the ad code through its static fields and the online config that MobclickAgent holds,
 * then checks what it records. Each test sets config params, builds activities under Robolectric
 * and moves the clock with AdJobsTest.idle. setUp snapshots the static settings through
 * AdJobsTest.settings, and tearDown hands them back, so one test's counts and delays do not carry
 * into the next. The recorded events are cleared first, so each test reads only its own.
 */
package com.game.zmone.camad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.chartboost.sdk.Model.CBError;
import com.game.zmone.camad.activities.AdViewActivity;
import com.game.zmone.camad.util.AdParams;
import com.game.zmone.egylegend.GameActivity;
import com.google.android.gms.ads.AdRequest;
import com.umeng.analytics.MobclickAgent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * The rules the full-screen ads rest on: how an ad closes and what it counts, which ad comes
 * first and how often, and when a failed network load is tried again.
 */
@RunWith(RobolectricTestRunner.class)
public class AdRulesTest {
	/**
	 * The static fields and their values as setUp found them, handed back to AdJobsTest.restore
	 * after each test.
	 */
	private Map<Field, Object> settings;

	@Before
	public void setUp() throws Exception {
		MobclickAgent.events.clear();
		settings = AdJobsTest.settings();
	}

	@After
	public void tearDown() throws Exception {
		AdJobsTest.restore(settings);
	}

	/**
	 * Down and up share one timestamp, so the view sees an instant tap at (x, y) in its own
	 * coordinates.
	 */
	private static void touch(View view, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	@Test
	public void fullScreenAdClosesOnBackOnItsCloseCornerAndOnATapThatOpensTheStore() throws Exception {
		ApplicationListener app = AdJobsTest.promote("a");
		// A first value of -1 lifts the count limits, so the same ad can be selected and shown
		// three times in a row.
		MobclickAgent.setConfigParam("ad_site", "pause_cfg=-1,5,10,0.85");
		Activity game = Robolectric.setupActivity(Activity.class);
		// One intent, from the ad selected for the pause place in portrait, is reused so each
		// action starts the same ad afresh.
		Intent intent = AdViewActivity.buildIntent(game, app.selectAd(
				AdParams.getParams(app, AdConstants.LOCATION_PAUSE), AdConstants.AD_TYPE_FULLSCREEN_2, true));
		for (String action : new String[] { "back", "close", "install" }) {
			ActivityController<AdViewActivity> ad = Robolectric.buildActivity(AdViewActivity.class, intent).setup();
			View image = AdJobsTest.find(ad.get().findViewById(android.R.id.content), ImageView.class);
			if (action.equals("back")) {
				ad.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
				ad.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
				// Gives the main looper a second to run what the back key posted before finishing
				// is checked.
				AdJobsTest.idle(1000);
			} else {
				// the close mark is the top right corner of the image
				float x = action.equals("close") ? image.getWidth() - 1 : image.getWidth() / 2f;
				float y = action.equals("close") ? 1 : image.getHeight() / 2f;
				touch(image, MotionEvent.ACTION_DOWN, x, y);
				touch(image, MotionEvent.ACTION_UP, x, y);
			}
			assertTrue(action, ad.get().isFinishing());
			// Only the tap in the middle of the image opens the store; back and the close corner
			// finish without starting anything.
			Intent store = shadowOf(ad.get()).getNextStartedActivity();
			assertEquals(action, action.equals("install") ? "https://play.google.com/store/apps/details?id=com.p.a" : null,
					store == null ? null : store.getDataString());
			ad.pause().stop().destroy();
		}
		// Back, close and install leave one yes (the install) and two no (back and close) on the
		// ad's record.
		assertEquals("1,2,0", app.appCacheProps.getProperty("com.p.a"));
		assertEquals("[pause_event:back:com.p.a, pause_event:close:com.p.a, pause_event:install:com.p.a]",
				AdJobsTest.events());
	}

	@Test
	public void ownAdComesBeforeALoadedNetworkAdAsOftenAsTheCountsAllow() throws Exception {
		ApplicationListener app = AdJobsTest.promote("a");
		// One yes per ad is allowed; success_count=2 makes every second call ask for an ad, with
		// no delay before it.
		MobclickAgent.setConfigParam("ad_site", "success_cfg=1,5,10");
		MobclickAgent.setConfigParam("ad_config", "success_count=2;success_delay=0");
		MobclickAgent.setConfigParam("ad_pubids", "gadi=interstitial");
		// no launch ad, which would take the network ad 2 s after the start
		MobclickAgent.setConfigParam("sdk_config", "launch_ads=0");
		// The network ad is set up and its requests made to fill, so a loaded network ad waits in
		// state 1 before the loop.
		AdRequest.available = true;
		MobclickAgent.updateOnlineConfig(app);
		ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class).setup();
		AdJobsTest.idle(0);

		List<String> shown = new ArrayList<String>();
		for (int i = 0; i < 4; i++) {
			assertEquals(1, AdManager.interstitialState);
			AdManager.showInterstitial(game.get());
			Intent[] started = new Intent[1];
			// The started intent is read once and kept, because getNextStartedActivity takes it
			// off the queue; the supplier also turns true once the network ad has left state 1.
			BooleanSupplier show = () -> started[0] != null
					|| (started[0] = shadowOf(game.get()).getNextStartedActivity()) != null
					|| AdManager.interstitialState != 1;
			// every second call asks for an ad, which a thread of its own shows
			if (i % 2 == 1) {
				// On the asking turns, waits for the thread that shows the ad before the main
				// looper runs.
				AdJobsTest.settle(show);
			}
			AdJobsTest.idle(0);
			show.getAsBoolean();
			if (started[0] != null) {
				shown.add("own");
				// the user takes it: its one "yes" is used up
				app.appCacheProps.setProperty("com.p.a", "1,0,0");
			} else {
				// Turn 0 does not ask, so none; turn 1 shows the own ad; turn 2 again none; on
				// turn 3 the own ad has used its one yes, so the waiting network ad is shown.
				shown.add(AdManager.interstitialState == 1 ? "none" : "network");
			}
			// a shown network ad loads again 15 to 19 s after it closes
			AdJobsTest.idle(20000);
		}
		game.pause().stop().destroy();
		assertEquals("[none, own, none, network]", shown.toString());
	}

	@Test
	public void failedLoadsAreRetriedAfterTheDelaysTheListenersCompute() {
		Activity activity = Robolectric.setupActivity(Activity.class);
		AdManager.interstitialAd = null;
		AdmobInterstitialListener admob = new AdmobInterstitialListener(activity);
		AdManager.interstitialFailCount = 0;
		// A first failure raises the count to 1: 20 + 1 = 21 s, plus up to 4 s, so the preload
		// lands within 21 to 25 s.
		admob.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
		// 20 s, plus the failures in a row, plus up to 4 s
		assertRetry(AdManager.MSG_INTERSTITIAL_PRELOAD, 21, 25);
		AdManager.interstitialFailCount = 20;
		// With 20 failures behind it, the count is capped at 12: 20 + 12 = 32 s, so the preload
		// lands within 32 to 36 s.
		admob.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
		// the failures count at most 12
		assertRetry(AdManager.MSG_INTERSTITIAL_PRELOAD, 32, 36);
		// Closing the ad resets the failure count, and the next preload comes within 15 to 19 s.
		admob.onAdClosed();
		assertEquals(0, AdManager.interstitialFailCount);
		assertRetry(AdManager.MSG_INTERSTITIAL_PRELOAD, 15, 19);

		// Leadbolt retries within 3 to 7 s, Chartboost's pause place within 30 to 35 s, and its
		// game-over place, on a lost connection, within 60 to 89 s.
		new LeadboltAdListener().onAdFailed();
		assertRetry(AdManager.MSG_LEADBOLT_PRELOAD, 3, 7);

		ChartboostAdListener chartboost = new ChartboostAdListener();
		chartboost.didFailToLoadInterstitial("Pause", CBError.CBImpressionError.NO_AD_FOUND);
		assertRetry(AdManager.MSG_CHARTBOOST_PAUSE, 30, 35);
		chartboost.didFailToLoadInterstitial("Game Over", CBError.CBImpressionError.INTERNET_UNAVAILABLE);
		assertRetry(AdManager.MSG_CHARTBOOST_GAME_OVER, 60, 89);
	}

	/** The message is still waiting just before from seconds and has been handled by to seconds. */
	private static void assertRetry(int message, int from, int to) {
		// Idles to 1 ms short of from seconds, where the message must still be queued, then the
		// rest of the way: (from*1000 - 1) + ((to - from)*1000 + 1) = to*1000 ms, where it must be
		// gone.
		AdJobsTest.idle(from * 1000L - 1);
		assertTrue(AdManager.handler.hasMessages(message));
		AdJobsTest.idle((to - from) * 1000L + 1);
		assertFalse(AdManager.handler.hasMessages(message));
	}
}
