/*
 * Shows a full-screen ad screen built in code on a transparent window and closes it with analytics
 * reporting. Callers get a launch Intent from buildIntent, which parses string parameters into
 * extras or returns null, or from createReceiverIntent. onCreate reads those extras and picks one
 * of three layouts: one large image, a banner with up to two thumbnails, or a banner with one
 * portrait tile. It then plays an opening animation and may start an auto-close timer. The static
 * counters showCount and listIndex outlive each instance and rotate the backgrounds, layouts,
 * animations and the promoted apps shown, while the shared banner view from AdManager is moved
 * into each layout and lifecycle callbacks are forwarded to AdManager.
 */
package com.game.zmone.camad.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.game.zmone.camad.AdConstants;
import com.game.zmone.camad.AdManager;
import com.game.zmone.camad.AdmobInterstitialLoadListener;
import com.game.zmone.camad.ApplicationListener;
import com.game.zmone.camad.AppConfig;
import com.game.zmone.camad.R;
import com.game.zmone.camad.model.AdInfo;
import com.game.zmone.camad.util.AdLog;
import com.game.zmone.camad.util.AdParams;
import com.game.zmone.camad.util.AdUtils;
import com.game.zmone.camad.util.BitmapCache;
import com.game.zmone.camad.util.CheckUtil;
import com.game.zmone.camad.util.TransitionAnims;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Instance fields hold the parameters of one showing; the static fields persist across instances
 * and keep the rotation state for the whole process.
 */
public class AdViewActivity extends Activity {

    /**
     * Used for the style and slide choices in onCreate and onBackPressed when their parameter is
     * negative.
     */
    private static final Random random = new Random();
    /**
     * Counts closes made through closeWithReport. It picks the background (showCount % 4, or % 4 %
     * 3 in the list layouts), the layout when the style is 0, and the slide animation when anim is
     * 0. Example: after 5 closes the single-image layout uses backgroundIds[1].
     */
    private static int showCount = 0;
    /**
     * Rolling cursor into the app list from ApplicationListener. Each list layout advances it once
     * per entry it tries, so successive showings start at different apps. It only grows and is
     * reduced modulo the list size where it is used.
     */
    private static int listIndex = 0;
    
    private String packageName;
    private String adImage;
    /**
     * Auto-close delay in milliseconds. buildIntent stores seconds times 1000, and 0 turns the
     * timer off.
     */
    private int duration;
    /**
     * Fraction of the short screen side used by the single-image layout. showSingleImage
     * randomises values at or below 0 and treats values at or above 1 as full screen.
     */
    private float scale = 1;
    private boolean portrait = true;
    /**
     * One of the AdConstants location codes. It selects the layout style and the analytics event
     * name, and NO_LOCATION forces slide animation 0.
     */
    private int location = AdConstants.NO_LOCATION;
    private boolean isFromNotification = false;
    private boolean isFromReceiver = false;
    /**
     * Slide animation selector: a negative value picks at random, 0 rotates with showCount, and a
     * positive value is taken modulo the number of slide animations.
     */
    private int anim = 0;
    
    /**
     * Four backgrounds; the single-image layout cycles through all four and the list layouts
     * through only the first three.
     */
    private int[] backgroundIds = new int[] {
            R.drawable.ad_view_bg1,
            R.drawable.ad_view_bg2,
            R.drawable.ad_view_bg3,
            R.drawable.ad_view_bg4
    };
    
    /**
     * Built in onCreate from packageName. closeWithReport reports and opens the store page only
     * when it is non-null.
     */
    private AdInfo adItem = null;
    
    RelativeLayout rootLayout;
    ImageView imageView;
    
    /**
     * Created only on the receiver path, just before the activity finishes.
     */
    InterstitialAd interstitialAd;
    
    /**
     * Returns null when the app key fails CheckUtil.isValid, or when there is no network outside
     * test mode for a real location, so callers must check the result. With NO_LOCATION the
     * network check is skipped. Each value in params is a string parsed with a default: duration 0
     * seconds, scale 0.85, anim 0, fromNotification false. Orientation comes from the calling
     * activity, not from params.
     */
    public static Intent buildIntent(Activity activity, Map params) {
        Intent intent = null;
        int location = AdUtils.parseOrDefault(
                (String) params.get(AdParams.LOCATION_KEY), AdConstants.NO_LOCATION);
        if (AdUtils.isNetworkAvailable(activity) || AppConfig.isTestMode()
                || location == AdConstants.NO_LOCATION) {
            if (CheckUtil.isValid(AppConfig.getAppKey())) {
                String packageName = (String) params.get(AdParams.PNAME_KEY);
                String adImage = (String) params.get(AdParams.IMG_KEY);
                // Converts seconds to milliseconds, so "8" becomes 8000. A missing value gives 0,
                // which means onCreate starts no auto-close timer.
                int duration = 1000 * AdUtils.parseOrDefault(
                        (String) params.get(AdParams.DURATION_KEY), 0);
                float scale = AdUtils.parseOrDefault(
                        (String) params.get(AdParams.SCALE_KEY), 0.85f);
                boolean isPort = AdUtils.isPortrait(activity);
                boolean isFromNotification = AdUtils.parseOrDefault(
                        (String) params.get(AdParams.FROM_NOTIFICATION_KEY), false);
                int anim = AdUtils.parseOrDefault(
                        (String) params.get(AdParams.ANIM_KEY), 0);

                intent = new Intent();
                intent.putExtra(AdParams.PNAME_KEY, packageName);
                intent.putExtra(AdParams.IMG_KEY, adImage);
                intent.putExtra(AdParams.DURATION_KEY, duration);
                intent.putExtra(AdParams.SCALE_KEY, scale);
                intent.putExtra(AdParams.LOCATION_KEY, location);
                intent.putExtra(AdParams.PORT_KEY, isPort);
                intent.putExtra(AdParams.FROM_NOTIFICATION_KEY, isFromNotification);
                intent.putExtra(AdParams.ANIM_KEY, anim);
                intent.setClass(activity, AdViewActivity.class);
            }
        }

        return intent;
    }

    /**
     * Intent for the receiver path. Only the receiver flag is set, so readIntentExtras falls back
     * to its defaults (null package, 8000 ms, scale 1, portrait, NO_LOCATION), and onCreate
     * finishes right after starting an interstitial load.
     */
    public static Intent createReceiverIntent(Context context, boolean isPort) {
        Intent intent = new Intent();
        intent.putExtra(AdParams.FROM_RECEIVER_KEY, true);
        intent.setClass(context, AdViewActivity.class);
        return intent;
    }

    /**
     * Recursively empties a view tree. Leaf children are removed one by one, nested groups are
     * emptied first, and then removeAllViews clears whatever is left at this level. onDestroy
     * calls it on rootLayout, which also detaches the shared banner view.
     */
    private void clearViews(ViewGroup group) {
        int count = group.getChildCount();
        if (count > 0) {
            View view = null;
            for (int i = 0; i < count; i++) {
                view = group.getChildAt(i);
                if (view != null) {
                    if (view instanceof ViewGroup) {
                        clearViews((ViewGroup) view);
                    } else {
                        group.removeView(view);
                    }
                }
            }
        }
        group.removeAllViews();
    }
    
    /**
     * Starts loading an AdMob interstitial with the ad unit id from AdConstants; the listener
     * receives the ad object. In test mode a fixed device id is registered as a test device.
     */
    private void loadInterstitial() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(AdConstants.PUB_ADMOB_INTERSTITIAL_ID);
        interstitialAd.setAdListener(new AdmobInterstitialLoadListener(interstitialAd));
        AdRequest.Builder builder = new AdRequest.Builder();
        if (AppConfig.isTestMode()) {
            builder.addTestDevice("4DA1A62F2AB22FA0ADD7EF967653B93F");
        }
        interstitialAd.loadAd(builder.build());
    }

    /**
     * Builds the single large-image layout: a centred backdrop sized by scale that holds one
     * FIT_XY image filling it minus padding. It normalises the scale field in place, and the
     * auto-close check in onCreate reads that field afterwards.
     */
    private void showSingleImage() {
        if (scale <= 0) {
            // Random scale from 0.60 to 0.78 in steps of 0.02, because nextInt(10) returns 0 to 9.
            scale = 0.6f + 0.02f * new Random().nextInt(10);
        } else if (scale >= 1.0f) {
            scale = 1.0f;
        }

        // Layout unit: a 480 by 800 design scaled to the short screen side. Example: on a 720 by
        // 1280 screen with scale 0.85, size = 720 * 0.85 / 480 = 1.275, padding is 12 and the
        // portrait box is 612 by 1020.
        float size = Math.min(AppConfig.screenWidth, AppConfig.screenHeight) * scale / 480f;
        int padding = (int) (10f * size);
        RelativeLayout.LayoutParams lp = null;
        if (portrait) {
            if (scale < 1.0f) {
                lp = new RelativeLayout.LayoutParams((int) (480 * size),
                        (int) (800 * size));
            } else {
                // At full scale the box takes the screen size instead of the design ratio.
                lp = new RelativeLayout.LayoutParams(AppConfig.screenWidth,
                        AppConfig.screenHeight);
            }
        } else {
            if (scale < 1.0f) {
                lp = new RelativeLayout.LayoutParams((int) (800 * size),
                        (int) (480 * size));
            } else {
                // At full scale in landscape, screenHeight is passed as the width and screenWidth
                // as the height.
                lp = new RelativeLayout.LayoutParams(AppConfig.screenHeight,
                        AppConfig.screenWidth);
            }
        }
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);

        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setGravity(Gravity.CENTER);
        // Background rotates with showCount: showCount 6 gives 6 % 4 = 2, so ad_view_bg3.
        linearLayout.setBackgroundResource(backgroundIds[showCount % backgroundIds.length]);
        rootLayout.addView(linearLayout, lp);

        imageView = new ImageView(this);
        imageView.setScaleType(ScaleType.FIT_XY);
        // Left and top padding are 2 pixels smaller than right and bottom.
        imageView.setPadding(padding - 2, padding - 2, padding, padding);
        linearLayout.addView(imageView, new LinearLayout.LayoutParams(lp.width, lp.height));

        // 渲染到界面上
        if (adImage != null) {
            // A leading '!' means the rest is a drawable resource id, with ad_view_default_port
            // used when it does not parse. Otherwise the string is an image path, resolved and
            // fetched from BitmapCache. A null adImage leaves the view empty.
            if (adImage.startsWith("!")) {
                int resId = AdUtils.parseOrDefault(adImage.substring(1), R.drawable.ad_view_default_port);
                imageView.setImageResource(resId);
            } else {
                Bitmap bitmap = BitmapCache.getBitmap(AdUtils.resolveImagePath(adImage));
                imageView.setImageBitmap(bitmap);
            }
        }

        // 设置触摸事件监听器
        imageView.setOnTouchListener(new TouchListener(this, size));
    }

    /**
     * Builds the banner-plus-portrait-tile layout: a centred 315 by 465 dp backdrop, a close
     * button on its top-right corner, the shared banner below the button, and a row under the
     * banner holding the first app whose portrait image is cached. It ends by setting anim to the
     * number of slide animations, which the modulo in onCreate and onBackPressed turns into slide
     * 0. onCreate calls it only after hasPortraitImage passes.
     */
    private void showPortraitList() {
        // size scales against 480 on the short side and longSideSize against 800 on the long side.
        // They size the close button and the gaps, while the boxes use dp multiplied by
        // AppConfig.density.
        float size = Math.min(AppConfig.screenWidth, AppConfig.screenHeight) / 480f;
        float longSideSize = Math.max(AppConfig.screenWidth, AppConfig.screenHeight) / 800f;
        // Banner slot of 305 by 255 dp; at density 2 that is 610 by 510 pixels.
        int width = (int) (305.0 * AppConfig.density);
        int height = (int) (255.0 * AppConfig.density);
        int bgWidth = (int) (315.0 * AppConfig.density);
        int bgHeight = (int) (465.0 * AppConfig.density);
        RelativeLayout background = new RelativeLayout(this);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(bgWidth, bgHeight);
        // The extra % 3 limits list layouts to the first three backgrounds: showCount 7 gives 7 %
        // 4 = 3, then 3 % 3 = 0, so ad_view_bg1.
        background.setBackgroundResource(backgroundIds[showCount % backgroundIds.length % 3]);
        // Fixed ids 100 (backdrop), 101 (close button) and 105 (banner) are the anchors for the
        // RelativeLayout rules below.
        background.setId(100); // 设置唯一标识
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        rootLayout.addView(background, lp);

        // 设置关闭按钮
        ImageView button = new ImageView(this);
        // The close button sits above the backdrop, aligned to its right edge. Negative margins of
        // 15 units pull it down and right so it overlaps the corner.
        lp = new RelativeLayout.LayoutParams((int) (40 * size), (int) (46 * size));
        lp.addRule(RelativeLayout.ABOVE, background.getId());
        lp.addRule(RelativeLayout.ALIGN_RIGHT, background.getId());
        lp.rightMargin = (int) (-15 * size);
        lp.bottomMargin = (int) (-15 * longSideSize);
        button.setImageResource(R.drawable.ad_view_btn_css);
        button.setBackgroundColor(Color.TRANSPARENT);
        button.setId(101); // 设置唯一标识
        button.setOnClickListener(new CloseClickListener(this));
        rootLayout.addView(button, lp);

        // 显示Admob广告
        lp = new RelativeLayout.LayoutParams(width, height);
        lp.topMargin = (int) (5 * longSideSize);
        // Anchored below the close button by id 101, so the banner starts near the top of the
        // backdrop.
        lp.addRule(RelativeLayout.BELOW, 101);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);

        // The banner view is shared through AdManager, so it must be detached from any previous
        // parent before it is added here. Adding a view that still has a parent throws.
        if (AdManager.adView != null) {
            if (AdManager.adView.getParent() != null) {
                ((ViewGroup) (AdManager.adView.getParent())).removeView(AdManager.adView);
                AdLog.log("Ads.adViewRect.Admob",
                        "width:" + AdManager.adView.getWidth() + ",height:" + AdManager.adView.getHeight());
            }
        }

        // Id 105 is the anchor for the app row placed below.
        AdManager.adView.setId(105); // 设置唯一标识
        rootLayout.addView(AdManager.adView, lp);

        // 设置广告布局
        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        lp = new RelativeLayout.LayoutParams(bgWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.BELOW, 105);
        lp.topMargin = (int) (1.5f * longSideSize);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        linearLayout.setBackgroundColor(Color.TRANSPARENT);
        rootLayout.addView(linearLayout, lp);

        int space = (int) (1.5 * AppConfig.density);
        ApplicationListener listener = (ApplicationListener) getApplicationContext();
        List<AdInfo> adList = listener.getAdList();
        // With count 0 the loop does not run and the row stays empty.
        int count = adList.size();

        String imageUrl, packageName;
        for (int index = 0; index < count; index++) {
            // Tries each entry at most once, starting from the rotating listIndex, which grows for
            // every entry tried, including those skipped for lack of a cached image. Example: with
            // 5 apps, listIndex 7 and the first cached image at list index 3, it tries 2, then
            // adds 3, and listIndex ends at 9.
            AdInfo item = adList.get(listIndex++ % count);

            // The tile image path comes from the icon path by swapping the _ic.png suffix for
            // _port.png; a path without _ic.png is left unchanged.
            imageUrl = item.iconUrl.replace("_ic.png", "_port.png");
            imageUrl = AdUtils.resolveImagePath(imageUrl);
            packageName = item.packageName;

            // Only images already in BitmapCache are used; a miss skips that app.
            Bitmap bmp = BitmapCache.getBitmap(imageUrl);
            if (bmp == null) {
                continue;
            }

            LinearLayout wrapperLayout = new LinearLayout(this);
            wrapperLayout.setOrientation(LinearLayout.VERTICAL);
            wrapperLayout.setGravity(Gravity.CENTER_HORIZONTAL);
            LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(
                    (int) (300.0 * AppConfig.density), LinearLayout.LayoutParams.WRAP_CONTENT);

            ImageView appImage = new ImageView(this);
            LinearLayout.LayoutParams appImageParams = new LinearLayout.LayoutParams(
                    (int) (300.0 * AppConfig.density), (int) (150.0 * AppConfig.density));
            appImage.setPadding(space, space, space, space);
            appImage.setImageBitmap(bmp);
            appImage.setBackgroundColor(Color.TRANSPARENT);
            // Image and button are both tagged with the package name and share one click listener
            // bound to this AdInfo.
            appImage.setTag(packageName);
            wrapperLayout.addView(appImage, appImageParams);

            ImageView playButton = new ImageView(this);
            playButton.setScaleType(ScaleType.FIT_XY);
            LinearLayout.LayoutParams playButtonParams = new LinearLayout.LayoutParams(
                    (int) (300.0 * AppConfig.density), (int) (50.0 * AppConfig.density));
            playButton.setPadding(space, space, space, space);
            playButton.setImageResource(R.drawable.ad_view_btn_psb);
            playButton.setBackgroundColor(Color.TRANSPARENT);
            playButton.setTag(packageName);
            wrapperLayout.addView(playButton, playButtonParams);

            FullScreenClickListener clickListener = new FullScreenClickListener(this, item, listener);
            playButton.setOnClickListener(clickListener);
            appImage.setOnClickListener(clickListener);

            linearLayout.addView(wrapperLayout, linearLayoutParams);
            // Stops after the first app is added, so this layout shows a single tile.
            break;
        }

        // 使用动画
        anim = TransitionAnims.slideInAnims.length;
    }

    /**
     * Same structure as showPortraitList, with a shorter 390 dp backdrop, _tp.png images and up to
     * two 150 dp thumbnail tiles side by side. onCreate calls it only after hasTwoThumbnails
     * passes; if fewer thumbnails are cached by the time the loop runs, fewer tiles appear. It
     * also sets anim so that slide 0 is used.
     */
    private void showThumbnailList() {
        float size = Math.min(AppConfig.screenWidth, AppConfig.screenHeight) / 480f;
        float longSideSize = Math.max(AppConfig.screenWidth, AppConfig.screenHeight) / 800f;
        int width = (int) (305.0 * AppConfig.density);
        int height = (int) (255.0 * AppConfig.density);
        int bgWidth = (int) (315.0 * AppConfig.density);
        int bgHeight = (int) (390.0 * AppConfig.density);
        RelativeLayout background = new RelativeLayout(this);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(bgWidth, bgHeight);
        background.setBackgroundResource(backgroundIds[showCount % backgroundIds.length % 3]);
        background.setId(100); // 设置唯一标识
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        rootLayout.addView(background, lp);

        // 设置关闭按钮
        ImageView button = new ImageView(this);
        lp = new RelativeLayout.LayoutParams((int) (40 * size), (int) (46 * size));
        lp.addRule(RelativeLayout.ABOVE, background.getId());
        lp.addRule(RelativeLayout.ALIGN_RIGHT, background.getId());
        lp.rightMargin = (int) (-15 * size);
        lp.bottomMargin = (int) (-15 * longSideSize);
        button.setImageResource(R.drawable.ad_view_btn_css);
        button.setBackgroundColor(Color.TRANSPARENT);
        button.setId(101); // 设置唯一标识
        button.setOnClickListener(new CloseClickListener(this));
        rootLayout.addView(button, lp);

        // 显示Admob广告
        lp = new RelativeLayout.LayoutParams(width, height);
        lp.topMargin = (int) (5 * longSideSize);
        lp.addRule(RelativeLayout.BELOW, 101);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);

        if (AdManager.adView != null) {
            if (AdManager.adView.getParent() != null) {
                ((ViewGroup) (AdManager.adView.getParent())).removeView(AdManager.adView);
                AdLog.log("Ads.adViewRect.Admob",
                        "width:" + AdManager.adView.getWidth() + ",height:" + AdManager.adView.getHeight());
            }
        }

        AdManager.adView.setId(105); // 设置唯一标识
        rootLayout.addView(AdManager.adView, lp);

        // 设置广告布局
        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        lp = new RelativeLayout.LayoutParams(bgWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.BELOW, 105);
        lp.topMargin = (int) (1.5f * longSideSize);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        linearLayout.setBackgroundColor(Color.TRANSPARENT);
        rootLayout.addView(linearLayout, lp);

        int space = (int) (1.5 * AppConfig.density);
        ApplicationListener listener = (ApplicationListener) getApplicationContext();
        List<AdInfo> adList = listener.getAdList();
        int count = adList.size();

        String imageUrl, packageName;
        int index = 0;
        int added = 0;
        // Walks at most count entries from listIndex and stops once two tiles are added. Example:
        // with 4 apps, cached thumbnails at list indexes 1 and 3 and listIndex 0, it tries 0 to 3,
        // adds 1 and 3, and leaves listIndex at 4.
        for (; index < count; index++) {
            AdInfo item = adList.get(listIndex++ % count);

            // _tp.png is the thumbnail variant of the icon path, the same one hasTwoThumbnails
            // checks.
            imageUrl = item.iconUrl.replace("_ic.png", "_tp.png");
            imageUrl = AdUtils.resolveImagePath(imageUrl);
            packageName = item.packageName;

            Bitmap bmp = BitmapCache.getBitmap(imageUrl);
            if (bmp == null) {
                continue;
            }

            LinearLayout wrapperLayout = new LinearLayout(this);
            wrapperLayout.setOrientation(LinearLayout.VERTICAL);
            wrapperLayout.setGravity(Gravity.CENTER_HORIZONTAL);
            LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(
                    (int) (150.0 * AppConfig.density), LinearLayout.LayoutParams.WRAP_CONTENT);

            ImageView appImage = new ImageView(this);
            LinearLayout.LayoutParams appImageParams = new LinearLayout.LayoutParams(
                    (int) (150.0 * AppConfig.density), (int) (100.0 * AppConfig.density));
            appImage.setPadding(space, space, space, space);
            appImage.setImageBitmap(bmp);
            appImage.setBackgroundColor(Color.TRANSPARENT);
            appImage.setTag(packageName);
            wrapperLayout.addView(appImage, appImageParams);

            ImageView playButton = new ImageView(this);
            playButton.setScaleType(ScaleType.FIT_XY);
            LinearLayout.LayoutParams playButtonParams = new LinearLayout.LayoutParams(
                    (int) (150.0 * AppConfig.density), (int) (25.0 * AppConfig.density));
            playButton.setPadding(space, space, space, space);
            playButton.setImageResource(R.drawable.ad_view_btn_psb);
            playButton.setBackgroundColor(Color.TRANSPARENT);
            playButton.setTag(packageName);
            wrapperLayout.addView(playButton, playButtonParams);

            FullScreenClickListener clickListener = new FullScreenClickListener(this, item,
                    listener);
            playButton.setOnClickListener(clickListener);
            appImage.setOnClickListener(clickListener);

            linearLayout.addView(wrapperLayout, linearLayoutParams);
            
            added++;
            if(added >= 2){
                break;
            }
        }

        // 使用动画
        anim = TransitionAnims.slideInAnims.length;
    }

    /**
     * Maps location to a style code: pause, fail, win and launch use their AdConstants style, and
     * every other location, including NO_LOCATION, MSG and QUIT, keeps 1. onCreate reads a
     * negative code as random, 0 as rotating, and a positive code as a layout number wrapped into
     * 1 to 3.
     */
    private int getStyle() {
        int style = 1;
        if (location == AdConstants.LOCATION_PAUSE) {
            style = AdConstants.PAUSE_STYLE;
        } else if (location == AdConstants.LOCATION_FAIL) {
            style = AdConstants.FAIL_STYLE;
        } else if (location == AdConstants.LOCATION_SUCCESS) {
            style = AdConstants.WIN_STYLE;
        } else if (location == AdConstants.LOCATION_LAUNCH) {
            style = AdConstants.LAUNCH_STYLE;
        } else if (location == AdConstants.NO_LOCATION || location == AdConstants.LOCATION_MSG
                || location == AdConstants.LOCATION_QUIT) {

        }

        return style;
    }

    /**
     * Copies the launch extras into fields, with defaults for anything absent: 8000 ms, scale 1,
     * portrait, NO_LOCATION, both source flags false, and anim equal to the slide count, which
     * becomes slide 0 after the modulo. A null intent keeps the field initialisers. All values are
     * logged as one line.
     */
    public void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            packageName = intent.getStringExtra(AdParams.PNAME_KEY);
            adImage = intent.getStringExtra(AdParams.IMG_KEY);
            duration = intent.getIntExtra(AdParams.DURATION_KEY, 8000);
            scale = intent.getFloatExtra(AdParams.SCALE_KEY, 1.0f);
            portrait = getIntent().getBooleanExtra(AdParams.PORT_KEY, true);
            location = getIntent().getIntExtra(AdParams.LOCATION_KEY, AdConstants.NO_LOCATION);
            isFromNotification = getIntent().getBooleanExtra(AdParams.FROM_NOTIFICATION_KEY, false);
            isFromReceiver = getIntent().getBooleanExtra(AdParams.FROM_RECEIVER_KEY, false);
            anim = intent.getIntExtra(AdParams.ANIM_KEY, TransitionAnims.slideInAnims.length);
        }

        // 记录日志
        String pnameMsg = "pname=" + packageName + ",";
        String imgMsg = "adImg=" + adImage + ",";
        String durationMsg = "duration=" + duration + ",";
        String scaleMsg = "scale=" + scale + ",";
        String isPortMsg = "isPort=" + portrait + ",";
        String locationMsg = "location=" + location + ",";
        String notificationMsg = "isFromNotification=" + isFromNotification + ",";
        String receiverMsg = "isFromReceiver=" + isFromReceiver + ",";
        String animMsg = "anim=" + anim;
        AdLog.log("Ads.FullScreen", "{" + pnameMsg + imgMsg + durationMsg + scaleMsg + isPortMsg
                + locationMsg + notificationMsg + receiverMsg + animMsg + "}");
    }

    /**
     * Runs a user or timer action once: a late one, after the ad has begun to close, is dropped.
     */
    void handleAction(String action, boolean showDetail) {
        if (!isFinishing()) {
            closeWithReport(action, showDetail);
        }
    }

    /**
     * Ends the showing. When adItem is set, it sends one analytics event named after the location
     * (launch, pause, fail, win or msg; other locations send none), with parameters built from the
     * close source and the package. It passes the event to AdUtils.reportAdEvent only when the
     * network is up, and opens the store page when showDetail is true. showCount is incremented
     * even without an adItem, so the next showing moves on to the next background, style and
     * animation.
     */
    public void closeWithReport(String from, boolean showDetail) {
        if (adItem != null) {
            ApplicationListener appListener = ((ApplicationListener) getApplicationContext());
            if (location == AdConstants.LOCATION_LAUNCH) {
                MobclickAgent.onEvent(this, "launch_event",
                        appListener.buildEventParams(from, adItem.packageName));
            }

            if (location == AdConstants.LOCATION_PAUSE) {
                MobclickAgent.onEvent(this, "pause_event",
                        appListener.buildEventParams(from, adItem.packageName));
            }

            if (location == AdConstants.LOCATION_FAIL) {
                MobclickAgent.onEvent(this, "fail_event",
                        appListener.buildEventParams(from, adItem.packageName));
            }

            if (location == AdConstants.LOCATION_SUCCESS) {
                MobclickAgent.onEvent(this, "win_event",
                        appListener.buildEventParams(from, adItem.packageName));
            }
            if (location == AdConstants.LOCATION_MSG) {
                MobclickAgent.onEvent(this, "msg_event",
                        appListener.buildEventParams(from, adItem.packageName));
            }

            if (AdUtils.isNetworkAvailable(appListener)) {
                AdUtils.reportAdEvent(appListener, adItem.packageName, from);
            }

            if (showDetail) {
                appListener.openStorePage(this, adItem);
            }
        }

        showCount++;
        finish();
    }

    /**
     * Needs at least two loadable thumbnails plus a loaded banner (adViewState 1). The scan stops
     * early once two are found.
     */
    public boolean hasTwoThumbnails() {
        ApplicationListener appListener = ((ApplicationListener) getApplicationContext());
        List<AdInfo> adList = appListener.getAdList();
        int count = adList.size();

        int found = 0;

        for (int i = 0; i < count; i++) {
            // Each entry adds 1 when its _tp.png variant is in BitmapCache and 0 otherwise.
            found += BitmapCache
                    .getBitmap(
                            AdUtils.resolveImagePath(adList.get(i).iconUrl.replace("_ic.png",
                                    "_tp.png"))) == null ? 0 : 1;
            if (found >= 2) {
                break;
            }
        }


        return found >= 2 && AdManager.adView != null && AdManager.adViewState == 1;
    }

    /**
     * Same check as hasTwoThumbnails but for the _port.png variant: it needs one cached image plus
     * a loaded banner (adViewState 1). It gates showPortraitList.
     */
    public boolean hasPortraitImage() {
        ApplicationListener listener = (ApplicationListener) getApplicationContext();
        List<AdInfo> adList = listener.getAdList();
        int count = adList.size();

        int found = 0;

        for (int i = 0; i < count; i++) {
            found += BitmapCache
                    .getBitmap(AdUtils.resolveImagePath(adList.get(i).iconUrl.replace("_ic.png",
                            "_port.png"))) == null ? 0 : 1;
            if (found >= 1) {
                break;
            }
        }

        return found >= 1 && AdManager.adView != null && AdManager.adViewState == 1;
    }

    /**
     * Reads the extras, fixes the orientation, builds and shows the layout, then starts the
     * opening animation and the optional timer. The layout must exist before the animation starts
     * on rootLayout, and the list layouts reset anim before the animation choice reads it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
     
        // 读取界面参数
        readIntentExtras();

        // 根据参数设置界面
        if (this.portrait) {
            // Orientation follows the portrait extra, which buildIntent took from the calling
            // activity.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        // Transparent window background so the screen underneath shows around the centred box.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        // 获取Ad数据对象
        this.adItem = ((ApplicationListener) this.getApplication()).createAdInfo(packageName, null,
                null, null);

        rootLayout = new RelativeLayout(this);

        boolean ready = false;
        int which = getStyle();
        // Style to layout: a negative style picks 1 to 3 at random; 0 rotates with showCount
        // (showCount 4 gives 1 + 1 = 2); a positive style wraps, so 4 becomes 1 while 3 and 6 both
        // give 3.
        if (which < 0) {
            which = 1 + random.nextInt(10) % 3;
        } else if (which == 0) {
            which = 1 + showCount % 3;
        } else if (which > 0) {
            which %= 3;
            which = (which == 0 ? 3 : which);
        }
        AdLog.log("Ads.FullScreen", "style which:" + which + ",location:" + location);
        switch (which) {
            case 1: {
                showSingleImage();
                break;
            }
            case 2: {
                // The thumbnail and portrait layouts need cached images and a loaded banner;
                // without them the single-image layout is used instead.
                ready = hasTwoThumbnails();
                if (ready) {
                    showThumbnailList();
                }
                if (!ready) {
                    showSingleImage();
                }
                break;
            }
            case 3: {
                ready = hasPortraitImage();
                if (ready) {
                    showPortraitList();
                }
                if (!ready) {
                    showSingleImage();
                }
                break;
            }
        }

        // 显示界面
        setContentView(rootLayout);

        // 绑定事件监听器
        AdManager.onCreate(this);

        // 打开界面动画
        Animation animation = null;
        // Launches from a notification use the first camera animation in portrait and the first
        // fade-in in landscape, ignoring anim.
        if (isFromNotification) {
            animation = TransitionAnims.cameraAnims[0];
            if (!this.portrait) {
                animation = TransitionAnims.fadeInAnims[0];
            }
            rootLayout.startAnimation(animation);
        } else {
            int animID = 0;
            int len = TransitionAnims.slideInAnims.length;
            // Same index rule as onBackPressed, so the exit slide matches the entry slide.
            // Example: with anim 0, showCount 5 and four slide animations, slide 1 is used.
            if (this.anim < 0) {
                animID = random.nextInt(len);
            } else if (this.anim == 0) {
                animID = showCount % len;
            } else if (this.anim > 0) {
                animID = this.anim % len;
            }
            // NO_LOCATION always uses slide 0.
            if (location == AdConstants.NO_LOCATION) {
                animID = 0;
            }
            AdLog.log("Ads.FullScreen", "animation which:" + animID + ",location:" + location);
            rootLayout.startAnimation(TransitionAnims.slideInAnims[animID]);
        }

        // 延迟自动关闭
        if (duration > 0 && scale >= 0.5f) {
            // The timer is posted only with a positive duration and a scale of at least 0.5. The
            // scale checked is the value after showSingleImage adjusted it, so a scale passed as 0
            // or less ends up at least 0.6.
            new Handler().postDelayed(new AutoShowTask(this), duration);
        }

        // 加载插屏广告
        if (isFromReceiver) {
            // Receiver path: the layout is built, but the activity finishes right after starting
            // the interstitial load, whose ad object its listener receives.
            AdLog.log("Ads.FullScreen", "isFromReceiver is " + isFromReceiver);
            loadInterstitial();

            finish();
        }
    }

    @Override
    public void onDestroy() {
        // Fields are reset and the view tree is emptied before AdManager.onDestroy; emptying the
        // tree detaches the shared banner from this window.
        adItem = null;
        packageName = null;
        adImage = null;
        scale = 1.0f;

        // 释放背景占用的资源
        clearViews(rootLayout);

        // 解绑事件监听器
        AdManager.onDestroy(this);

        // 提示回收内存
        System.gc();

        super.onDestroy();
    }

    @Override
    public void onPause() {
        // AdManager hooks run before super in onPause and after super in onResume, onStart and
        // onStop.
        AdManager.onPause(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        AdManager.onResume(this);

        // 全屏显示
        try {
            // Fullscreen flags are set again on every resume; any exception from this is ignored
            // so the resume continues.
            getWindow()
                    .setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                            WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } catch (Exception e) {

        }
    }

    @Override
    public void onStart() {
        super.onStart();
        AdManager.onStart(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        AdManager.onStop(this);
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back action: super is not called, so the key itself does not finish
        // the activity. An exit animation plays with a listener attached. Notification launches
        // use flip, or fade-out in landscape; other launches use the slide-out chosen by the same
        // rule as onCreate.
        Animation animation = null;
        if (isFromNotification) {
            animation = TransitionAnims.flipInAnims[0];
            if (!portrait) {
                animation = TransitionAnims.fadeOutAnims[0];
            }
            animation.setAnimationListener(new BackAnimationListener(this));
            rootLayout.startAnimation(animation);
        } else {
            int len = TransitionAnims.slideInAnims.length;
            int animID = 0;
            if (this.anim < 0) {
                animID = random.nextInt(len);
            } else if (this.anim == 0) {
                animID = showCount % len;
            } else if (this.anim > 0) {
                animID = this.anim % len;
            }
            if (location == AdConstants.NO_LOCATION) {
                animID = 0;
            }
            // slideOutAnims is indexed with a number reduced by slideInAnims.length, so the two
            // arrays are used in step.
            animation = TransitionAnims.slideOutAnims[animID];
            animation.setAnimationListener(new HideAdAnimationListener(this));
            rootLayout.startAnimation(animation);
        }
    }

}
