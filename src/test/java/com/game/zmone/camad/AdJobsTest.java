/*
 * Runs the whole game under Robolectric and checks the ad module end to end: a local HttpServer
 * serves the bundle, MobclickAgent.setConfigParam gives the online parameters, and the tests read
 * MobclickAgent.events, started intents and app.appCacheProps. setUp snapshots the non-final
 * AdConstants fields and resets AdManager; tearDown ends the game, stops the server and restores
 * the fields and parameters, so no test sees another's settings. settle and idle step the main
 * looper while ad threads run.
 */
package com.game.zmone.camad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.game.zmone.camad.activities.AdViewActivity;
import com.game.zmone.camad.activities.MoreListActivity;
import com.game.zmone.camad.banner.AdBanner;
import com.game.zmone.camad.model.AdInfo;
import com.game.zmone.egylegend.GameActivity;
import com.game.zmone.egylegend.GameDevice;
import com.game.zmone.egylegend.screen.GameScreen;
import com.google.android.gms.ads.AdRequest;
import com.sun.net.httpserver.HttpServer;
import com.umeng.analytics.MobclickAgent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

/**
 * The ad module's jobs as the running game reaches them: online parameters and bundle, banner,
 * exit dialog, more games, full-screen ads, share and network interstitials.
 */
@RunWith(RobolectricTestRunner.class)
public class AdJobsTest {
	/**
	 * Every online parameter a test may set; restore sets each back to null.
	 */
	static final String[] PARAMS = { "ds", "bundle", "ad_site", "sdk_config", "ad_config", "ad_pubids" };
	private HttpServer server;
	private GameDevice device;
	private Map<Field, Object> settings;

	@Before
	public void setUp() throws Exception {
		MobclickAgent.events.clear();
		settings = settings();
	}

	/**
	 * The ad settings as they stand, which the online parameters of a test change. A game or ad
	 * that an earlier test left open is forgotten, so the next game is the host, and the shows
	 * asked for are counted from 0.
	 */
	static Map<Field, Object> settings() throws Exception {
		// These fields are set through ReflectionHelpers; showCounts is zeroed in place, so the
		// same array stays in use.
		ReflectionHelpers.setStaticField(AdManager.class, "host", null);
		ReflectionHelpers.setStaticField(AdManager.class, "dialogDismissed", true);
		Arrays.fill((int[]) ReflectionHelpers.getStaticField(AdManager.class, "showCounts"), 0);
		AdManager.adShowing = false;
		Map<Field, Object> values = new HashMap<Field, Object>();
		// Only public non-final statics are kept, since online parameters may change them and
		// final ones cannot be set back.
		for (Field field : AdConstants.class.getFields()) {
			if (!Modifier.isFinal(field.getModifiers())) {
				values.put(field, field.get(null));
			}
		}
		return values;
	}

	static void restore(Map<Field, Object> values) throws Exception {
		for (Map.Entry<Field, Object> value : values.entrySet()) {
			value.getKey().set(null, value.getValue());
		}
		for (String key : PARAMS) {
			MobclickAgent.setConfigParam(key, null);
		}
		// The interstitial test turns this on to let ad loads succeed.
		AdRequest.available = false;
	}

	@After
	public void tearDown() throws Exception {
		if (device != null) {
			// A test that already ended the game sets device to null to skip this.
			device.controller.pause().stop().destroy();
		}
		if (server != null) {
			server.stop(0);
		}
		restore(settings);
	}

	/** A plain image of that size in the ad cache, as the bundle brings it. */
	static byte[] png(String name, int width, int height) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// A blank ARGB image; with a null name only the bytes are returned, as the bundle test
		// needs for its zip.
		ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB), "png", out);
		if (name != null) {
			Files.write(new File(AppConfig.cacheDir, name).toPath(), out.toByteArray());
		}
		return out.toByteArray();
	}

	/** Promotes games "a", "b", ... with all their images in the cache. */
	static ApplicationListener promote(String... games) throws Exception {
		ApplicationListener app = (ApplicationListener) RuntimeEnvironment.getApplication();
		List<AdInfo> ads = new ArrayList<AdInfo>();
		for (String game : games) {
			// Each game gets package com.p.<game> and icon <game>_ic.png, with its other images
			// written beside it, 8x4 pixels each.
			ads.add(app.createAdInfo("com.p." + game, game + "_ic.png", "Game " + game, "About " + game));
			for (String kind : new String[] { "_ic", "_port", "_fsport", "_fsland" }) {
				png(game + kind + ".png", 8, 4);
			}
		}
		app.setAds(ads);
		return app;
	}

	static <T extends View> T find(View view, Class<T> type) {
		// Depth-first in child order: the view itself when it already has the type, else the first
		// match below, else null.
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			T found = find(((ViewGroup) view).getChildAt(i), type);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Lets the ad threads and the main looper run until shown holds, for at most 5 s. */
	static boolean settle(BooleanSupplier shown) {
		// 500 rounds of 10 ms real sleep plus a looper pass make the 5 s limit; the last check
		// lets a late success still return true.
		for (int i = 0; i < 500 && !shown.getAsBoolean(); i++) {
			sleep(10);
			idle(0);
		}
		return shown.getAsBoolean();
	}

	static void idle(long millis) {
		// Runs the paused main looper's messages due within millis on its clock; 0 runs only what
		// is due now.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** The game up to its main menu, its window focused as on a device. */
	private void menu() {
		device = new GameDevice();
		// The window gets focus first, then the game is stepped for up to 600 frames until the
		// menu buttons exist.
		device.controller.windowFocusChanged(true);
		device.playUntil(() -> !device.menuButtons().isEmpty(), 600);
	}

	private View bannerLayout() {
		// The banner layout is the game view's sibling at index 1 of their parent.
		return ((ViewGroup) device.gameView().getParent()).getChildAt(1);
	}

	private void playToGame() {
		device.tapLevelOne();
		device.playUntil(() -> device.game().getScreen() instanceof GameScreen, 600);
	}

	private Intent playUntilStarted(Activity activity, int frames) {
		Intent[] started = new Intent[1];
		// getNextStartedActivity removes the intent it returns, so the first one found is kept in
		// started[0] and not asked for again.
		device.playUntil(() -> started[0] != null || (started[0] = shadowOf(activity).getNextStartedActivity()) != null,
				frames);
		return started[0];
	}

	static String event(int index) {
		Map.Entry<String, Map<String, String>> e = MobclickAgent.events.get(index);
		// Formatted as name:action:pname, for example banner_event:adview:com.p.a.
		return e.getKey() + ":" + e.getValue().get("action") + ":" + e.getValue().get("pname");
	}

	/**
	 * The application is created only on first use, so it starts after the parameters below are
	 * set.
	 */
	@Test
	@LazyApplication(LazyApplication.LazyLoad.ON)
	public void startDownloadsTheBundleTellsTheGameAndGetsA304NextStart() throws Exception {
		// One ad for com.x.y; the zip carries an 8x8 y_ic.png beside this JSON.
		String json = "{\"config\":{},\"ads\":[{\"pname\":\"com.x.y\",\"name\":\"Y\",\"desc\":\"Fun\",\"img\":\"y_ic.png\"}]}";
		ByteArrayOutputStream zip = new ByteArrayOutputStream();
		ZipOutputStream out = new ZipOutputStream(zip);
		out.putNextEntry(new ZipEntry("b1.json"));
		out.write(json.getBytes(StandardCharsets.UTF_8));
		out.putNextEntry(new ZipEntry("y_ic.png"));
		out.write(png(null, 8, 8));
		out.close();
		final byte[] body = zip.toByteArray();
		final String stamp = "Mon, 01 Jan 2024 00:00:00 GMT";
		final List<Integer> answers = new ArrayList<Integer>();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// Answers 304 with no body when the request sends back the Last-Modified stamp, else 200
		// with the zip, and logs the code in answers.
		server.createContext("/ads/images/b1.zip", exchange -> {
			boolean same = stamp.equals(exchange.getRequestHeaders().getFirst("If-Modified-Since"));
			answers.add(same ? 304 : 200);
			exchange.getResponseHeaders().add("Last-Modified", stamp);
			// A length of -1 sends no body.
			exchange.sendResponseHeaders(same ? 304 : 200, same ? -1 : body.length);
			try (OutputStream os = exchange.getResponseBody()) {
				os.write(same ? new byte[0] : body);
			}
		});
		server.start();
		// The ds URL ends in /ads/ds/list while the zip is served at /ads/images/b1.zip, so the
		// 200 below shows the bundle path is built from ds.
		MobclickAgent.setConfigParam("ds", "http://127.0.0.1:" + server.getAddress().getPort() + "/ads/ds/list");
		MobclickAgent.setConfigParam("bundle", "b1.zip");
		MobclickAgent.setConfigParam("ad_site", "adb_cfg=-1,1,10");
		// With adb_enable=0 the banner must stay out of the layout; the change to 1 below is what
		// brings it in.
		MobclickAgent.setConfigParam("sdk_config", "adb_enable=0");

		menu();
		ApplicationListener app = (ApplicationListener) device.activity.getApplication();
		// Exactly one download, answered 200, by the time the menu is up.
		assertEquals("[200]", answers.toString());
		assertEquals("Y", ((AdInfo) app.getAdList().get(0)).title);
		assertNull(find(bannerLayout(), AdBanner.class));

		// the online parameters arrive again, now with the banner on: the game shows it
		MobclickAgent.setConfigParam("sdk_config", "adb_enable=1");
		MobclickAgent.updateOnlineConfig(app);
		AdBanner banner = find(bannerLayout(), AdBanner.class);
		// Two seconds of looper time let the banner fill in its first game's title.
		idle(2000);
		assertEquals("Y", find(banner, TextView.class).getText());

		// the game ends; the next start asks with the stamp and keeps the cached bundle
		device.controller.pause().stop().destroy();
		device = null;
		// A second ApplicationListener on the same base context acts as the next start: its
		// onCreate must ask again with the stamp, get 304, and still list the ad.
		ApplicationListener next = new ApplicationListener();
		ReflectionHelpers.callInstanceMethod(ContextWrapper.class, next, "attachBaseContext",
				ReflectionHelpers.ClassParameter.from(Context.class, app.getBaseContext()));
		next.onCreate();
		assertEquals("[200, 304]", answers.toString());
		assertEquals("Y", ((AdInfo) next.getAdList().get(0)).title);
	}

	@Test
	public void bannerShowsGamesInTurnOpensTheStoreAndHidesDuringPlay() throws Exception {
		promote("a", "b");
		MobclickAgent.setConfigParam("ad_site", "adb_cfg=-1,1,10,1.0,0,1");
		menu();
		AdBanner banner = find(bannerLayout(), AdBanner.class);
		idle(2000);
		TextView title = find(banner, TextView.class);
		String first = title.getText().toString();
		assertTrue(first, first.startsWith("Game "));
		// the download arrow sits at the banner's right edge, not over the text
		View arrow = banner.getChildAt(banner.getChildCount() - 1);
		assertTrue(arrow instanceof ImageView);
		// The arrow is the last child; its right edge must meet the banner's inner right edge.
		assertEquals(banner.getWidth() - banner.getPaddingRight(), arrow.getRight());
		// Up to three 5 s waits for the title to change to the other game.
		for (int i = 0; i < 3 && title.getText().equals(first); i++) {
			settle(() -> !title.getText().equals(first));
		}
		String second = title.getText().toString();
		assertTrue(second, second.startsWith("Game ") && !second.equals(first));

		banner.performClick();
		Intent store = shadowOf(device.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		// Drops the "Game " prefix to get the letter.
		String game = second.substring(5);
		assertEquals("https://play.google.com/store/apps/details?id=com.p." + game, store.getDataString());
		// A banner click is logged as banner_event with action adview and that game's package.
		assertEquals("banner_event:adview:com.p." + game, event(0));

		playToGame();
		// The banner layout is GONE during play and must be VISIBLE again within 60 frames after
		// back.
		assertEquals(View.GONE, bannerLayout().getVisibility());
		device.pressBack();
		device.playUntil(() -> bannerLayout().getVisibility() == View.VISIBLE, 60);
	}

	@Test
	public void backOnTheMenuShowsTheExitDialogWithAPromotedGame() throws Exception {
		promote("a");
		MobclickAgent.setConfigParam("ad_site", "quit_cfg=-1,5,10");
		menu();
		// Each pass opens the dialog again with back on the menu and closes it a different way.
		for (String action : new String[] { "no", "close", "back", "img" }) {
			device.pressBack();
			Dialog dialog = ShadowDialog.getLatestDialog();
			assertTrue(dialog.isShowing());
			// Ids 101 (close), 105 (image) and 205 (title) locate the dialog parts; the no button
			// is the second child of the root's last child.
			ViewGroup root = (ViewGroup) dialog.findViewById(101).getParent();
			assertEquals(AdConstants.FEATURE_QUIT_TITLE, ((TextView) root.findViewById(205)).getText());
			if (action.equals("no")) {
				((ViewGroup) root.getChildAt(root.getChildCount() - 1)).getChildAt(1).performClick();
			} else if (action.equals("close")) {
				root.findViewById(101).performClick();
			} else if (action.equals("back")) {
				dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
				dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
				// Back on the dialog needs a second of looper time before it is gone.
				idle(1000);
			} else {
				root.findViewById(105).performClick();
				assertEquals("https://play.google.com/store/apps/details?id=com.p.a",
						shadowOf(device.activity).getNextStartedActivity().getDataString());
			}
			idle(0);
			assertFalse(action, dialog.isShowing());
		}
		// No and close are logged with pname unknown, back and the image with com.p.a.
		assertEquals("[qad_event:no:unknown, qad_event:close:unknown, qad_event:back:com.p.a, qad_event:img:com.p.a]",
				events());
	}

	@Test
	public void moreListsThePromotedGamesAndOpensTheirStorePages() throws Exception {
		promote("a", "b");
		MobclickAgent.setConfigParam("ad_site", "more_cfg=-1,5,10,1,0,1");
		menu();
		// The tap at (400, 185) must start MoreListActivity within 10 frames.
		device.tap(400, 185);
		Intent intent = playUntilStarted(device.activity, 10);
		assertEquals(MoreListActivity.class.getName(), intent.getComponent().getClassName());
		ActivityController<MoreListActivity> more = Robolectric.buildActivity(MoreListActivity.class, intent).setup();
		ViewGroup content = (ViewGroup) ((ViewGroup) more.get().findViewById(android.R.id.content)).getChildAt(0);
		ViewGroup list = (ViewGroup) find(content, ScrollView.class).getChildAt(0);
		// List child 1 is game b; its row's second child shows title and description on two lines.
		assertEquals("Game b\nAbout b", ((TextView) ((ViewGroup) list.getChildAt(1)).getChildAt(1)).getText());
		ImageView main = (ImageView) ((ViewGroup) content.getChildAt(1)).getChildAt(0);
		// Waits until the main image gets a tag, which must be a promoted package.
		settle(() -> main.getTag() != null);
		assertTrue(String.valueOf(main.getTag()), String.valueOf(main.getTag()).startsWith("com.p."));

		list.getChildAt(1).performClick();
		assertEquals("https://play.google.com/store/apps/details?id=com.p.b",
				shadowOf(more.get()).getNextStartedActivity().getDataString());
		((ViewGroup) content.getChildAt(0)).getChildAt(1).performClick();
		assertTrue(more.get().isFinishing());
		more.pause().stop().destroy();
		// The close is logged with com.p.b, the package of the row clicked before it.
		assertEquals("[more_event:list[1]:com.p.b, more_event:close:com.p.b]", events());
	}

	@Test
	public void rateSharesTheGamesStoreLink() {
		menu();
		// The tap at (400, 115) must start a chooser around an ACTION_SEND that carries the game's
		// own store link.
		device.tap(400, 115);
		Intent chooser = playUntilStarted(device.activity, 10);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("https://play.google.com/store/apps/details?id=com.game.zmone.egylegend",
				share.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void pausingShowsTheOwnFullScreenAdThatClosesByItselfAndIsCounted() throws Exception {
		ApplicationListener app = promote("a");
		MobclickAgent.setConfigParam("ad_site", "pause_cfg=-1,5,10,0.85,3");
		menu();
		playToGame();
		// Back during play must start AdViewActivity within 120 frames.
		device.pressBack();
		Intent intent = playUntilStarted(device.activity, 120);
		assertEquals(AdViewActivity.class.getName(), intent.getComponent().getClassName());
		ActivityController<AdViewActivity> ad = Robolectric.buildActivity(AdViewActivity.class, intent).setup();
		assertTrue(AdManager.adShowing);
		assertNotNull(((ImageView) find(ad.get().findViewById(android.R.id.content), ImageView.class)).getDrawable());
		assertFalse(ad.get().isFinishing());
		// With no touch the ad must finish itself within 3 s of looper time.
		idle(3000);
		assertTrue(ad.get().isFinishing());
		ad.pause().stop().destroy();
		assertFalse(AdManager.adShowing);
		// An automatic close counts in the third slot of yes,no,other, as reportAdEvent counts any
		// action other than install, yes, close, back and no.
		assertEquals("0,0,1", app.appCacheProps.getProperty("com.p.a"));
		assertEquals("[pause_event:auto:com.p.a]", events());
	}

	@Test
	public void networkInterstitialIsPreloadedRetriedAndShownWhenNoOwnAdIsChosen() {
		ApplicationListener app = (ApplicationListener) RuntimeEnvironment.getApplication();
		MobclickAgent.setConfigParam("ad_pubids", "gadi=interstitial");
		MobclickAgent.setConfigParam("ad_config", "success_delay=0");
		// The new parameters reach the app before GameActivity is built.
		MobclickAgent.updateOnlineConfig(app);
		ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class).setup();
		idle(0);
		// With loads unavailable, the state reads -1 after the first try.
		assertEquals(-1, AdManager.interstitialState);

		// the next try comes at most 36 s after a failure
		AdRequest.available = true;
		// 36 s of looper time covers the retry, and with loads available the state becomes 1.
		idle(36000);
		assertEquals(1, AdManager.interstitialState);

		// what the pass screen calls once a level is passed
		AdManager.showInterstitial(game.get());
		// Showing must use up the loaded ad and start no AdViewActivity of the module's own.
		settle(() -> AdManager.interstitialState != 1);
		assertFalse(AdManager.interstitialAd.isLoaded());
		assertNull(shadowOf(game.get()).getNextStartedActivity());
		game.pause().stop().destroy();
	}

	/**
	 * All recorded events in order, each formatted by event.
	 */
	static String events() {
		List<String> all = new ArrayList<String>();
		for (int i = 0; i < MobclickAgent.events.size(); i++) {
			all.add(event(i));
		}
		return all.toString();
	}
}
