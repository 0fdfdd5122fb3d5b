/*
 * Checks how ApplicationListener picks ads for a place. It covers which bundle ads get listed,
 * which image a full-screen ad gets, and how filterAds weighs each ad's stored counts against a
 * place's limits. It also checks how AdParams names the values of one ad_site entry and how the
 * online config sets the delays. The app is the one from Robolectric's environment, and tearDown
 * clears ad_site so one test's places do not reach the next.
 */
package com.game.zmone.camad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;

import com.game.zmone.camad.model.AdInfo;
import com.game.zmone.camad.model.ConfigParser;
import com.game.zmone.camad.util.AdParams;
import com.umeng.analytics.MobclickAgent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ApplicationListenerTest {
	private ApplicationListener app;

	@Before
	public void setUp() {
		app = (ApplicationListener) RuntimeEnvironment.getApplication();
	}

	@After
	public void tearDown() {
		MobclickAgent.setConfigParam("ad_site", null);
	}

	@Test
	public void bundleAdsGetSelectedWithTheImageTheirPlaceNeeds() throws Exception {
		// The second ad has an empty package name and must be left out of the list.
		String json = "{\"config\":{\"v\":\"1\"},\"ads\":["
				+ "{\"pname\":\"com.x.y\",\"name\":\"Y\",\"desc\":\"Fun\",\"img\":\"y_ic.png\"},"
				+ "{\"pname\":\"\",\"name\":\"No package\",\"img\":\"z_ic.png\"}]}";
		ConfigParser parser = new ConfigParser(json.getBytes(StandardCharsets.UTF_8));
		parser.parse();
		app.setAds(parser.getAds());
		// Only the portrait full-screen image is written, so portrait selection finds it and
		// landscape does not.
		AdJobsTest.png("y_fsport.png", 4, 4);
		// launch_cfg's first value, 3, comes back as the selected ad's exec count.
		MobclickAgent.setConfigParam("ad_site", "launch_cfg=3,1,10");

		List ads = app.getAdList();
		assertEquals(1, ads.size());
		assertEquals("Y", ((AdInfo) ads.get(0)).title);
		Map ad = app.selectAd(AdParams.getParams(app, AdConstants.LOCATION_LAUNCH),
				AdConstants.AD_TYPE_FULLSCREEN_1, true);
		assertEquals("com.x.y", ad.get(AdParams.PNAME_KEY));
		assertEquals("y_fsport.png", ad.get(AdParams.IMG_KEY));
		assertEquals("3", ad.get(AdParams.EXEC_COUNT_KEY));
		// landscape wants "_fsland.png", which the bundle lacks
		assertTrue(app.selectAd(AdParams.getParams(app, AdConstants.LOCATION_LAUNCH),
				AdConstants.AD_TYPE_FULLSCREEN_1, false).isEmpty());
	}

	@Test
	public void filterAdsDropsAdsPastTheirLimitsHiddenOrInstalled() {
		List<AdInfo> ads = new ArrayList<AdInfo>();
		for (String pname : new String[] { "p.yes", "p.no", "p.sum", "p.hidden", "p.installed", "p.fresh", "p.few" }) {
			ads.add(app.createAdInfo(pname, pname + "_ic.png", pname, ""));
		}
		app.setAds(ads);
		app.appCacheProps.setProperty("p.yes", "3,0,0");
		app.appCacheProps.setProperty("p.no", "0,5,0");
		app.appCacheProps.setProperty("p.sum", "1,1,8");
		// A fourth value of 1 hides the ad whatever its counts.
		app.appCacheProps.setProperty("p.hidden", "0,0,0,1");
		app.appCacheProps.setProperty("p.few", "2,4,3");
		PackageInfo installed = new PackageInfo();
		installed.packageName = "p.installed";
		// An installed package is dropped and gets its record set to hidden, as the check below
		// shows.
		shadowOf(app.getPackageManager()).installPackage(installed);

		// Against limits 3, 5 and 10: p.yes has 3 against 3, p.no has 5 against 5, and p.sum has
		// 1+1+8 = 10 against 10, so each is dropped. p.few, with 2, 4 and 2+4+3 = 9, stays under
		// all three.
		Map<String, String> limits = new HashMap<String, String>();
		limits.put(AdParams.EXEC_COUNT_KEY, "3");
		limits.put(AdParams.NO_COUNT_KEY, "5");
		limits.put(AdParams.SUM_COUNT_KEY, "10");
		// p.fresh has no record and is kept; the order follows the list given to setAds.
		assertEquals("[p.fresh, p.few]", names(app.filterAds(limits)));
		assertEquals("0,0,0,1", app.appCacheProps.getProperty("p.installed"));

		// A limit of -1 lifts all three limits, so p.yes, p.no and p.sum come back while hidden
		// and installed stay out; a limit of 0 lets no ad through.
		limits.put(AdParams.EXEC_COUNT_KEY, "-1");
		assertEquals("[p.yes, p.no, p.sum, p.fresh, p.few]", names(app.filterAds(limits)));
		limits.put(AdParams.EXEC_COUNT_KEY, "0");
		assertEquals("[]", names(app.filterAds(limits)));
	}

	@Test
	public void adParamsNameEachLocationsValuesByPosition() {
		// Values are named by position, and the names differ by place: launch reads exec, no, sum,
		// scale, duration and anim, while adb reads exec, once, sum, scale, delay and period.
		MobclickAgent.setConfigParam("ad_site", "launch_cfg=3,1,10,0.85,8,2;adb_cfg=2,1,6,1.0,4,9");
		assertEquals("{anim=2, duration=8, execount=3, location=1, nocount=1, scale=0.85, sumcount=10}",
				new java.util.TreeMap(AdParams.getParams(app, AdConstants.LOCATION_LAUNCH)).toString());
		assertEquals("{delay=4, execount=2, location=7, oncecount=1, period=9, scale=1.0, sumcount=6}",
				new java.util.TreeMap(AdParams.getParams(app, AdConstants.LOCATION_ADB)).toString());
		// The quit place names none of its values, so only its location is set; an unknown place
		// gives an empty map.
		assertEquals("{location=5}", AdParams.getParams(app, AdConstants.LOCATION_QUIT).toString());
		assertTrue(AdParams.getParams(app, 99).isEmpty());
	}

	@Test
	public void delaysTheOnlineConfigLacksKeepTheirOwnValues() throws Exception {
		Map<Field, Object> settings = AdJobsTest.settings();
		try {
			// Values of the test's own, so it can tell whether the config touched them.
			AdConstants.AD_SUCCESS_DELAY_CONFIG = 1500;
			AdConstants.AD_FAIL_DELAY_CONFIG = 2500;
			// success_delay=x is not a number and fail_delay is absent, so both delays keep 1500
			// and 2500 while success_count takes 3.
			MobclickAgent.setConfigParam("ad_config", "success_count=3;fail_count=4;success_delay=x");
			MobclickAgent.updateOnlineConfig(app);
			assertEquals(3, AdConstants.AD_SUCCESS_COUNT_CONFIG);
			assertEquals(1500, AdConstants.AD_SUCCESS_DELAY_CONFIG);
			assertEquals(2500, AdConstants.AD_FAIL_DELAY_CONFIG);
		} finally {
			AdJobsTest.restore(settings);
		}
	}

	private static String names(List ads) {
		List<String> names = new ArrayList<String>();
		for (Object ad : ads) {
			names.add(((AdInfo) ad).packageName);
		}
		return names.toString();
	}
}
