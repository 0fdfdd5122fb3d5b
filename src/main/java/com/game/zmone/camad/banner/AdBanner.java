/*
 * Shows a self-refreshing strip of game ads inside an activity. The constructor builds an icon,
 * two text lines and an arrow, then posts MSG_START to start a 1 s refresh timer, and MSG_INIT 2 s
 * later to run loadFirstAd. The refresh timer starts the ad timer only while the activity has
 * window focus and the banner is visible, and cancels it otherwise. The ad timer's task calls
 * fetchAd, which posts MSG_SHOW so refreshView repaints on the handler thread. fetchAd and both
 * timer tasks run on timer threads, and the ad counter and style flag are static, so all banner
 * instances share them.
 */
package com.game.zmone.camad.banner;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.game.zmone.camad.AdConstants;
import com.game.zmone.camad.AdManager;
import com.game.zmone.camad.ApplicationListener;
import com.game.zmone.camad.AppConfig;
import com.game.zmone.camad.R.drawable;
import com.game.zmone.camad.util.AdLog;
import com.game.zmone.camad.util.AdParams;
import com.game.zmone.camad.util.AdUtils;
import com.game.zmone.camad.util.BitmapCache;
import com.game.zmone.camad.util.Colors;
import com.game.zmone.camad.util.TransitionAnims;
import com.game.zmone.camad.model.AdInfo;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;
import java.util.Random;
import java.util.Timer;

/**
 * 小条广告
 * 
 * <pre>
 * 提供以下功能：
 * <ol>
 * <li>
 * 广告展现：
 * <ul>
 * <li>自动获取广告配置参数</li>
 * <li>定时切换新广告</li>
 * <li>提供点击后跳转到商店的功能。</li>
 * </ul>
 * </li>
 * </ol>
 * </pre>
 * 
 */
public class AdBanner extends RelativeLayout {

	/**
	 * Message codes handled by BannerHandler; the six values are distinct, so each message
	 * triggers exactly one branch there.
	 */
	static int MSG_STOP = 0;
	static int MSG_START = 1;
	static int MSG_SHOW = 2;
	static int MSG_INTERSTITIAL = 3;
	static int MSG_INIT = 4;
	static int MSG_NEXT = 5;

	/**
	 * 默认广告描述
	 */
	public static final String[] adTaglines = new String[] { "A Fun & Addictive Casual FREE Game!", "FREE ! New Brand Puzzle Game!",
			"The Clasic Free Game,Play Now!", "Try this amazing puzzle adventure game!" };

	/**
	 * 当前投放的广告索引
	 */
	private static int adCounter = 0;

	/**
	 * 当前广告预览UI更新标识
	 */
	private static boolean altStyle = false;

	/**
	 * 随机选择背景样式
	 */
	private static Random random = new Random();

	/**
	 * 当前广告描述
	 */
	AdInfo currentAd;

	/**
	 * 广告状态：失败-1，等待-0，成功-1
	 */
	public int adState = -1;

	/**
	 * 广告加载次数
	 */
	int loadCount = 0;

	/**
	 * 实际渲染上下文
	 */
	Activity activity;

	/**
	 * 定时器
	 */
	private Timer refreshTimer;
	/**
	 * Drives AdLoadTask. AdRefreshTask cancels it and sets it to null on loss of focus or
	 * visibility, and startAdTimer then builds a new one, because a cancelled Timer cannot take
	 * new tasks.
	 */
	Timer adTimer;

	/**
	 * 广告配置参数
	 */
	private long adPeriod = 6000;// 广告切换周期

	/**
	 * Milliseconds before the first AdLoadTask run after each start of adTimer, so a pause and
	 * resume waits the full delay again.
	 */
	private long adDelay = 6000;// 广告加载延时

	/**
	 * Clamped to 0.5..1.2 in the constructor and multiplied into the icon, arrow and banner
	 * height.
	 */
	private float scale = 1.0f;// 广告缩放系数

	/**
	 * Text sizes in sp, scaled and then clamped in the constructor.
	 */
	private float titleSize = 16.0f;// 标题大小

	private float descSize = 14.0f;// 描述字体大小

	/**
	 * 广告类型间切换标识
	 */
	private boolean toggleFlag = false;

	/**
	 * 新广告是否已展示过
	 */
	private boolean newAdShown = false;

	/**
	 * Built with the no-arg Handler constructor, so it is bound to the looper of the thread
	 * running the constructor; timer tasks post here to reach that thread.
	 */
	Handler handler = new BannerHandler(this);

	/**
	 * Copied from AppConfig and used to turn dp into pixels, e.g. a 50 dp icon at density 2.0 and
	 * scale 1.0 is 100 px.
	 */
	private double density;

	/**
	 * 文字颜色(若可能需根据背景图片动态调整颜色)
	 */
	private int textColor, altTextColor;

	/**
	 * UI widgets
	 */
	private ImageView iconView, arrowView;
	private TextView titleView, descView;

	/**
	 * Fixed pixel size that refreshView and relayout apply; set at the end of the constructor.
	 */
	private int bannerHeight, bannerWidth;

	/**
	 * 广告渲染：
	 * <ol>
	 * <li>初始化配置
	 * <li>1s检查广告刷新定时器
	 * <li>AD_DELAY(s)后开始广告投放
	 * </ol>
	 * 
	 * @param activity
	 */
	@SuppressLint("HandlerLeak")
	public AdBanner(final Activity activity) {
		super(activity);
		this.activity = activity;

		// The period and delay settings are multiplied by 1000 to get Timer milliseconds, e.g. a
		// setting of 8 becomes 8000 ms.
		Map<String, String> map = AdParams.getParams(this.activity, AdConstants.LOCATION_ADB);
		this.density = AppConfig.density;
		this.textColor = Colors.defaultText;
		this.altTextColor = Colors.altText;

		// PARAMS
		adPeriod = AdUtils.parseOrDefault(map.get(AdParams.PERIOD_KEY), 6) * 1000;
		adDelay = AdUtils.parseOrDefault(map.get(AdParams.DELAY_KEY), 6) * 1000;
		scale = AdUtils.parseOrDefault(map.get(AdParams.SCALE_KEY), 1.0f);
		// Clamp scale to 0.5..1.2: a configured 2.0 becomes 1.2 and 0.3 becomes 0.5.
		scale = scale < 1.2f ? scale : 1.2f;
		scale = scale < 0.5f ? 0.5f : scale;

		// Title size is 16 times scale, held to 14..16 sp: scale 1.2 gives 19.2, cut to 16; scale
		// 0.5 gives 8, raised to 14.
		titleSize *= scale;
		titleSize = titleSize > 16.0f ? 16.0f : titleSize;
		titleSize = titleSize < 14.0f ? 14.0f : titleSize;

		// Description size is 14 times scale, capped at 14; anything below 10 is set to 12, so
		// scale 0.5 (7 sp) ends at 12 while scale 0.8 stays 11.2.
		descSize *= scale;
		descSize = descSize > 14.0f ? 14.0f : descSize;
		descSize = descSize < 10.0f ? 12.0f : descSize;

		setBackgroundResource(drawable.mbgad);

		// Icon square is 50 dp times scale, e.g. 150 px at density 3.0 and scale 1.0.
		RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams((int) (50 * density * scale), (int) (50 * density * scale));
		iconParams.addRule(CENTER_VERTICAL);
		iconParams.addRule(ALIGN_PARENT_LEFT);

		iconView = new ImageView(getContext());
		// Ids 100, 200 and 300 are used by the RIGHT_OF, BELOW and ALIGN_LEFT rules below, so a
		// changed id needs its rule changed too.
		iconView.setId(100);
		iconView.setPadding((int) density, (int) density, (int) density, (int) density);
		iconView.setImageResource(drawable.ic_reward);
		addView(iconView, iconParams);

		// Nested layout keeps the title above the description, vertically centred and 10 dp right
		// of the icon.
		RelativeLayout main = new RelativeLayout(getContext());
		RelativeLayout.LayoutParams mainParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mainParams.addRule(CENTER_VERTICAL);
		mainParams.addRule(RIGHT_OF, 100);
		mainParams.leftMargin = (int) (10 * density);
		addView(main, mainParams);

		titleView = new TextView(getContext());
		titleView.setTextSize(titleSize);
		titleView.setText("Featured Games");
		titleView.setTextColor(textColor);
		titleView.getPaint().setFakeBoldText(true);
		titleView.setId(200);

		RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		titleParams.addRule(ALIGN_PARENT_LEFT);
		main.addView(titleView, titleParams);

		descView = new TextView(getContext());
		descView.setTextSize(descSize);
		descView.setTextColor(textColor);
		descView.setId(300);
		descView.setText("More Games Launched On Google Play!");
		descView.getPaint().setFakeBoldText(true);

		RelativeLayout.LayoutParams descParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		descParams.addRule(BELOW, 200);
		descParams.addRule(ALIGN_LEFT, 200);
		main.addView(descView, descParams);

		// ug style
		RelativeLayout.LayoutParams arrowParams = new RelativeLayout.LayoutParams((int) (24 * density * scale), (int) (24 * density * scale));
		// Arrow is a 24 dp square times scale at the right edge; refreshView and loadNextAd swap
		// its drawable to match the background.
		arrowParams.addRule(CENTER_VERTICAL);
		arrowParams.addRule(ALIGN_PARENT_RIGHT);

		arrowView = new ImageView(getContext());
		arrowView.setImageResource(drawable.ic_download_arrow);
		addView(arrowView, arrowParams);

		// Taps anywhere on the banner reach openAd through BannerClickListener.
		setOnClickListener(new BannerClickListener(this));
		AdLog.log("ADB", "create adb ");
		// Height is 56 dp times scale; width is the shorter screen side, which stays the same when
		// width and height swap.
		bannerHeight = (int) (56 * density * scale);
		bannerWidth = Math.min(AppConfig.screenHeight, AppConfig.screenWidth);
		// MSG_START starts the refresh timer at once, while the first ad loads only after 2 s
		// through MSG_INIT.
		handler.sendEmptyMessageDelayed(MSG_INIT, 2 * 1000);
		handler.sendEmptyMessage(MSG_START);
	}

	/**
	 * Repaints for currentAd when MSG_SHOW arrives: reapplies the size, alternates the style,
	 * fills icon and texts, then plays a transition animation.
	 */
	final void refreshView() {
		// Layout params are null until the banner has a parent, so the resize is skipped then.
		if (getLayoutParams() != null) {
			getLayoutParams().width = bannerWidth;
			getLayoutParams().height = bannerHeight;
			setLayoutParams(getLayoutParams());
		}
		// The static altStyle flips on every repaint, so successive ads alternate plain and
		// patterned looks across all banners; loadNextAd flips it too.
		altStyle = !altStyle;

		if (altStyle) {
			// In the patterned style the background is chosen at random between blue and white,
			// with a matching arrow.
			if (random.nextBoolean()) {
				setBackgroundResource(drawable.mbgad_webs_blue);
				arrowView.setImageResource(drawable.ic_download_arrowmagenta);
			} else {
				setBackgroundResource(drawable.mbgad_webs_white);
				arrowView.setImageResource(drawable.ic_download_arrowwhite);
			}
			titleView.setTextColor(altTextColor);
			descView.setTextColor(altTextColor);
		} else {
			setBackgroundResource(drawable.mbgad);
			titleView.setTextColor(textColor);
			descView.setTextColor(textColor);
			arrowView.setImageResource(drawable.ic_download_arrowblack);
		}

		// With no ad loaded, the built-in reward icon and placeholder texts are shown.
		if (currentAd != null) {

			Bitmap icon = BitmapCache.getBitmap(AdUtils.resolveImagePath(currentAd.iconUrl));
			iconView.setImageBitmap(icon);
			// Empty title or description fall back to fixed text; the tagline index is adCounter
			// modulo four, e.g. counter 6 gives index 2.
			titleView.setText(TextUtils.isEmpty(currentAd.title) ? "Featured Game" : currentAd.title);
			descView.setText(TextUtils.isEmpty(currentAd.description) ? adTaglines[adCounter % adTaglines.length] : currentAd.description);

		} else {

			iconView.setImageResource(drawable.ic_reward);
			titleView.setText("Featured Games");
			descView.setText("More Games Launched On Google Play!");
		}

		// 动画
		startAnimation(TransitionAnims.transitionAnims[adCounter % TransitionAnims.transitionAnims.length]);
		// adCounter only grows here, once per repaint; it picks the tagline and animation and is
		// checked by isAdLimitReached.
		adCounter++;
	}

	/**
	 * Runs once through MSG_INIT. It uses the new-ad params the first time they qualify, otherwise
	 * asks the application for a banner ad, and paints the result directly.
	 */
	final void loadFirstAd() {
		ApplicationListener listener = ((ApplicationListener) activity.getApplication());
		Map<String, String> bannerParams = AdParams.getParams(activity, AdConstants.LOCATION_ADB);
		boolean hasNetwork = AdUtils.isNetworkAvailable(activity);
		Map<String, String> map = AdParams.getNewParams(activity);
		// A new-ad entry is considered only if it names a package; missing execution and total
		// counts are filled from the banner settings before the eligibility check.
		if (map.get(AdParams.PNAME_KEY) != null) {

			if (TextUtils.isEmpty(map.get(AdParams.EXEC_COUNT_KEY))) {
				map.put(AdParams.EXEC_COUNT_KEY, bannerParams.get(AdParams.EXEC_COUNT_KEY));
			}
			if (TextUtils.isEmpty(map.get(AdParams.SUM_COUNT_KEY))) {
				map.put(AdParams.SUM_COUNT_KEY, bannerParams.get(AdParams.SUM_COUNT_KEY));
			}

			// NEW FLAG ONLY ONCE
			if (!newAdShown && listener.canShowNewAd(map, hasNetwork, true)) {
				// Setting toggleFlag makes the first loadNextAd flip it to false and take the
				// config-parameter branch rather than the new-ad one.
				newAdShown = true;
				toggleFlag = true;
			} else {
				map = listener.selectAd(bannerParams, AdConstants.LOCATION_ADB, hasNetwork);
			}
		} else {
			map = listener.selectAd(bannerParams, AdConstants.LOCATION_ADB, hasNetwork);
		}

		// selectAd may return null or an empty map; then adState becomes -1 and the placeholder
		// stays.
		if (map != null && map.size() > 0) {
			String pname = map.get(AdParams.PNAME_KEY);
			// A known entry for the package overrides the map's name, description and image; the
			// store link is built from the package name in both cases.
			AdInfo knownAd = listener.findAdByPackage(pname);
			currentAd = new AdInfo();
			currentAd.packageName = pname;
			currentAd.title = knownAd != null ? knownAd.title : map.get(AdParams.NAME_KEY);
			currentAd.description = knownAd != null ? knownAd.description : map.get(AdParams.DESC_KEY);
			currentAd.iconUrl = knownAd != null ? knownAd.iconUrl : map.get(AdParams.IMG_KEY);
			currentAd.storeUrl = "market://details?id=" + pname;
			AdLog.log("ADB.Init", "initAd:" + currentAd.toString());

			// Unlike refreshView, this keeps the current background, resets only the text and
			// arrow to the plain style, and neither animates nor advances adCounter.
			titleView.setTextColor(textColor);
			descView.setTextColor(textColor);
			arrowView.setImageResource(drawable.ic_download_arrowblack);

			Bitmap icon = BitmapCache.getBitmap(AdUtils.resolveImagePath(currentAd.iconUrl));
			iconView.setImageBitmap(icon);
			titleView.setText(TextUtils.isEmpty(currentAd.title) ? "Featured Game" : currentAd.title);
			descView.setText(TextUtils.isEmpty(currentAd.description) ? adTaglines[adCounter % adTaglines.length] : currentAd.description);
			adState = 1;
		} else {
			adState = -1;
		}
	}

	/**
	 * Runs through MSG_NEXT after an interstitial. By toggleFlag, it alternates between the new-ad
	 * params and a config map from MobclickAgent, each falling back to selectAd when absent or not
	 * allowed.
	 */
	final void loadNextAd() {

		ApplicationListener listener = ((ApplicationListener) activity.getApplication());
		Map<String, String> bannerParams = AdParams.getParams(activity, AdConstants.LOCATION_ADB);
		boolean hasNetwork = AdUtils.isNetworkAvailable(activity);
		Map<String, String> selected = null;
		// Example: after loadFirstAd shows the new ad, toggleFlag is true, so this call flips it
		// to false and reads the config map; the next call tries the new ad again, with no
		// newAdShown check.
		toggleFlag = !toggleFlag;
		if (toggleFlag) {
			Map<String, String> map = AdParams.getNewParams(activity);
			if (map.get(AdParams.PNAME_KEY) != null) {

				if (TextUtils.isEmpty(map.get(AdParams.EXEC_COUNT_KEY))) {
					map.put(AdParams.EXEC_COUNT_KEY, bannerParams.get(AdParams.EXEC_COUNT_KEY));
				}
				if (TextUtils.isEmpty(map.get(AdParams.SUM_COUNT_KEY))) {
					map.put(AdParams.SUM_COUNT_KEY, bannerParams.get(AdParams.SUM_COUNT_KEY));
				}
				if (listener.canShowNewAd(map, hasNetwork, true)) {
					selected = map;
				} else {
					selected = listener.selectAd(bannerParams, AdConstants.LOCATION_ADB, hasNetwork);
				}
			} else {
				selected = listener.selectAd(bannerParams, AdConstants.LOCATION_ADB, hasNetwork);
			}
		} else {
			Map<String, String> map = AdUtils.parseMap(MobclickAgent.getConfigParams(listener, "ad_oms"));
			if (map.size() > 0) {

				if (TextUtils.isEmpty(map.get(AdParams.EXEC_COUNT_KEY))) {
					map.put(AdParams.EXEC_COUNT_KEY, bannerParams.get(AdParams.EXEC_COUNT_KEY));
				}
				if (TextUtils.isEmpty(map.get(AdParams.SUM_COUNT_KEY))) {
					map.put(AdParams.SUM_COUNT_KEY, bannerParams.get(AdParams.SUM_COUNT_KEY));
				}
				if (listener.canShowNewAd(map, hasNetwork, true)) {
					selected = map;
				} else {
					selected = listener.selectAd(bannerParams, AdConstants.LOCATION_ADB, hasNetwork);
				}
			} else {
				selected = listener.selectAd(bannerParams, AdConstants.LOCATION_ADB, hasNetwork);
			}
		}

		if (selected != null && selected.size() > 0) {
			String pname = selected.get(AdParams.PNAME_KEY);

			AdInfo knownAd = listener.findAdByPackage(pname);
			currentAd = new AdInfo();
			currentAd.packageName = pname;
			currentAd.title = knownAd != null ? knownAd.title : selected.get(AdParams.NAME_KEY);
			currentAd.description = knownAd != null ? knownAd.description : selected.get(AdParams.DESC_KEY);
			currentAd.iconUrl = knownAd != null ? knownAd.iconUrl : selected.get(AdParams.IMG_KEY);
			currentAd.storeUrl = "market://details?id=" + pname;

			
			AdLog.log("ADB.NextAd", "nextAd:" + currentAd.toString());
			// Flips the shared altStyle as refreshView does, but the patterned style here is the
			// white background.
			altStyle = !altStyle;

			if (altStyle) {
				setBackgroundResource(drawable.mbgad_webs_white);
				titleView.setTextColor(altTextColor);
				descView.setTextColor(altTextColor);
				arrowView.setImageResource(drawable.ic_download_arrowwhite);
			} else {
				setBackgroundResource(drawable.mbgad);
				titleView.setTextColor(textColor);
				descView.setTextColor(textColor);
				arrowView.setImageResource(drawable.ic_download_arrowblack);
			}

			Bitmap icon = BitmapCache.getBitmap(AdUtils.resolveImagePath(currentAd.iconUrl));
			iconView.setImageBitmap(icon);
			titleView.setText(TextUtils.isEmpty(currentAd.title) ? "Featured Game" : currentAd.title);
			descView.setText(TextUtils.isEmpty(currentAd.description) ? adTaglines[adCounter % adTaglines.length] : currentAd.description);
			adState = 1;
		} else {
			// show promotion
			handler.sendEmptyMessage(MSG_INTERSTITIAL);
			// With nothing available, an interstitial is shown and loadCount restarts, while
			// adState and currentAd keep their previous values.
			loadCount = 0;
		}
	}

	/**
	 * 获取广告数据
	 */
	final void fetchAd() {

		// Called from AdLoadTask on the ad timer thread, so it changes no views: it sets currentAd
		// and posts MSG_SHOW for refreshView to paint on the handler thread.
		ApplicationListener listener = ((ApplicationListener) activity.getApplication());
		Map<String, String> map = AdParams.getParams(activity, AdConstants.LOCATION_ADB);
		boolean hasNetwork = AdUtils.isNetworkAvailable(activity);
		// choose ad
		map = listener.selectAd(map, AdConstants.LOCATION_ADB, hasNetwork);
		if (map != null && map.size() > 0) {
			String pname = map.get(AdParams.PNAME_KEY);

			AdInfo knownAd = listener.findAdByPackage(pname);
			currentAd = new AdInfo();
			currentAd.packageName = pname;
			currentAd.title = knownAd != null ? knownAd.title : map.get(AdParams.NAME_KEY);
			currentAd.description = knownAd != null ? knownAd.description : map.get(AdParams.DESC_KEY);
			currentAd.iconUrl = knownAd != null ? knownAd.iconUrl : map.get(AdParams.IMG_KEY);
			currentAd.storeUrl = "market://details?id=" + pname;
			AdLog.log("ADB", currentAd.toString());
			// currentAd is assigned before MSG_SHOW is posted, so the repaint sees the new ad.
			handler.sendEmptyMessage(MSG_SHOW);
			adState = 1;
		} else {
			// show promotion
			handler.sendEmptyMessage(MSG_INTERSTITIAL);
			// Once the new ad has been shown, also queue a follow-up attempt through loadNextAd 2 s later.
			if (newAdShown) {
				handler.sendEmptyMessageDelayed(MSG_NEXT, 2 * 1000);
			}
			// 重置加载次数
			loadCount = 0;
			// A failure moves the state from -1 to 0 but leaves an earlier success at 1.
			adState = adState < 0 ? 0 : adState;
		}
	}

	/**
	 * Called through MSG_START; the null check keeps a repeated start from creating a second
	 * timer. The task runs at once and then every 1000 ms.
	 */
	final void startRefreshTimer() {
		if (refreshTimer == null) {
			refreshTimer = new Timer();
			refreshTimer.schedule(new AdRefreshTask(this), 0, 1000);
		}
	}

	/**
	 * Called by AdRefreshTask every second while the banner is visible and focused; a timer is
	 * created only when none exists, so the first fetch waits adDelay and then repeats every
	 * adPeriod.
	 */
	final void startAdTimer() {
		if (adTimer == null) {
			AdLog.log("ADB", "new Ad..");
			adTimer = new Timer();
			// With fixed-rate scheduling, runs that start late are followed by quicker ones that
			// keep the average period at adPeriod.
			adTimer.scheduleAtFixedRate(new AdLoadTask(this), adDelay, adPeriod);
		}
	}

	/**
	 * Runs through MSG_STOP once the activity is finishing; nulling both timers lets the start
	 * methods create fresh ones if called again.
	 */
	final void stopAds() {
		AdLog.log("ADB", "stop ad");
		if (refreshTimer != null) {
			refreshTimer.cancel();
			refreshTimer = null;
		}
		if (adTimer != null) {
			adTimer.cancel();
			adTimer = null;
		}
		removeAllViews();

		// 执行GC操作
		System.gc();
	}

	// 重设大小
	public void relayout() {

		AdLog.log("ADB", "requestLayout");
		// Unlike refreshView, this reads getLayoutParams without a null check, so call it only
		// after the banner has been added to a parent.
		getLayoutParams().width = bannerWidth;
		getLayoutParams().height = bannerHeight;
		setLayoutParams(getLayoutParams());

	}

	// 点击弹跳传递
	public void openAd() {

		// N_MOBCLICK
		ApplicationListener listener = ((ApplicationListener) activity.getApplication());
		// The click event carries the ad's package name, or "unknown" when no ad has loaded yet.
		MobclickAgent.onEvent(activity, "banner_event", listener.buildEventParams("adview", currentAd != null ? currentAd.packageName : "unknown"));

		// 打开商店或下载地址
		if (currentAd != null) {

			listener.openStorePage(activity, currentAd);

		} else {
			// With no ad loaded, the click falls back to AdManager.showMore.
			AdManager.showMore(activity);
		}
	}

	/**
	 * Compares the shared adCounter with OVERTIMES times CYCLE_TIMES; if these were 3 and 5, the
	 * limit would be reached after 15 repaints summed over all banners.
	 */
	public boolean isAdLimitReached() {
		int total = AdConstants.AD_BANNER_OVERTIMES * AdConstants.AD_BANNER_CYCLE_TIMES;
		boolean isLimit = AdBanner.adCounter >= total;
		AdLog.log("ADB", "AD_COUNTER:" + AdBanner.adCounter + ",AD_BANNER_OVERTIMES:" + AdConstants.AD_BANNER_OVERTIMES + ",AD_BANNER_CYCLE_TIMES:"
				+ AdConstants.AD_BANNER_CYCLE_TIMES);
		return isLimit;
	}
}
