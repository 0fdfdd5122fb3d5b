/*
 * Builds and shows a full-screen quit dialog that promotes an app and asks the user to confirm
 * leaving. onCreate picks one of two layouts from AdConstants.AD_QUIT_CONFIG and the static
 * dismissCount. It then calls buildFallbackLayout or buildAdLayout, which create every view in
 * code, size them from screen size and density, and call bindClickListeners. The listener classes
 * read and write this dialog's package-visible fields: each click sets clickAction, logs an event
 * and dismisses. DialogDismissListener then bumps dismissCount, so background, typeface and
 * alternating layout rotate from one dialog to the next.
 */
package com.game.zmone.camad.banner;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.game.zmone.camad.AdConstants;
import com.game.zmone.camad.AdManager;
import com.game.zmone.camad.ApplicationListener;
import com.game.zmone.camad.AppConfig;
import com.game.zmone.camad.R;
import com.game.zmone.camad.util.AdLog;
import com.game.zmone.camad.util.AdParams;
import com.game.zmone.camad.util.AdUtils;
import com.game.zmone.camad.util.BitmapCache;
import com.game.zmone.camad.util.TransitionAnims;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class AdDialog extends Dialog{
	 /**
	  * Only used to pick the layout when AD_QUIT_CONFIG is negative.
	  */
	 private static final Random random = new Random();
	/**
	 * Optional; NoClickListener calls it after dismissing, and only when it is non-null.
	 */
	NoCallback noCallback;
	/**
	 * When null, YesClickListener finishes the activity instead of calling back.
	 */
	YesCallback yesCallback;
	/**
	 * Picked by dismissCount modulo the array length, so the background rotates each time a dialog
	 * is dismissed.
	 */
	private int[] backgroundResIds = new int[]{R.drawable.gpm_item_normal,R.drawable.gpm_bgview,R.drawable.gpm_featured_game};
	private ImageView yesButton;
	private ImageView noButton;
	private ImageView closeButton;
	private ImageView adImageView;
	private RelativeLayout backgroundView;
	/**
	 * Index into TransitionAnims.pushInAnims chosen while building; onBackPressed reuses it,
	 * modulo the push-out array length, to pick the closing animation.
	 */
	private int animIndex =0;
	Activity activity;
	/**
	 * Static, so each dialog built without ad parameters shows the next entry of
	 * AdConstants.DEFAULT_ADS, wrapping around to the first.
	 */
	private static int adIndex =0;
	/**
	 * Bumped in DialogDismissListener; background, typeface and (when AD_QUIT_CONFIG is 0) layout
	 * choice all derive from it.
	 */
	static int dismissCount = 0;
	/**
	 * Keys read here are AdParams.IMG_KEY for the image, pname for the store link and back event,
	 * and "anim" for the opening animation. It starts empty, so setAdParams must be called before
	 * the dialog is first shown for its values to shape the layout.
	 */
	Map adParams;
	/**
	 * Indexed by dismissCount modulo 5, so dismissCount 7 picks MONOSPACE; contentTypefaces uses
	 * modulo 4, only in the offline ad layout, where 7 picks DEFAULT.
	 */
	private static Typeface[] titleTypefaces = new Typeface[] {Typeface.SERIF,Typeface.SANS_SERIF,Typeface.MONOSPACE,Typeface.DEFAULT_BOLD,Typeface.DEFAULT};
	private static Typeface[] contentTypefaces= new Typeface[] {Typeface.SERIF,Typeface.SANS_SERIF,Typeface.DEFAULT_BOLD,Typeface.DEFAULT};
	/**
	 * Supplies the event parameters, ad info and store-page opening that the click listeners use.
	 */
	ApplicationListener applicationListener;
	/**
	 * Counts background taps on this dialog; BackgroundClickListener dismisses on each multiple of
	 * ten.
	 */
	int clickCount;
	RelativeLayout rootLayout;
	/**
	 * Set by each click listener before it dismisses; when it is still empty at dismissal,
	 * DialogDismissListener reports a back event.
	 */
	String clickAction;
	/**
	 * The activity's Application must implement ApplicationListener or the cast throws
	 * ClassCastException. The translucent fullscreen theme lets the dimmed activity show around
	 * the centered layout.
	 */
	public AdDialog(Activity activity,YesCallback yesCallback){
		super(activity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		this.activity =activity;
		this.applicationListener = (ApplicationListener)this.activity.getApplication();
		this.yesCallback =yesCallback;
		this.adParams = new HashMap();
	}

	/**
	 * Builds a promoted-app image, optionally the shared banner below it, a title, and yes/no
	 * buttons below the background. Sizes scale from a 480x800 reference: factorwidth uses the
	 * short screen side, factorHeight the long one. At 1080x1920 and density 3, factorwidth is
	 * 2.25 and factorHeight 2.4. The background is then max(978, 960) = 978 px wide and 663 px
	 * tall, plus 150 px when the banner is shown.
	 */
	private void buildFallbackLayout(){
		final float factorwidth = Math.min(AppConfig.screenWidth , AppConfig.screenHeight)/(float)480;
		final float factorHeight = Math.max(AppConfig.screenWidth , AppConfig.screenHeight)/(float)800;
		int factorBannerWidth = (int)(320.0*AppConfig.density);
		int factorBannerHeight = (int)(50.0*AppConfig.density);
		// True only when the shared banner exists and its state is 1; the banner is then placed
		// under the image, and the background grows to hold it.
		boolean admobAdViewHasFilled = AdManager.bannerView!=null &&  AdManager.bannerViewState==1;
		int factorImageWidth = (int)(320.0*AppConfig.density);
		int factorImageHeight = (int)(295*factorwidth);
		int factorTotalWidth  = (int)(435*factorwidth);
		if(admobAdViewHasFilled){
			factorImageHeight+=factorBannerHeight;
		}
		int totalWidth = Math.max(factorTotalWidth, factorImageWidth);
		rootLayout = new RelativeLayout(activity);
		backgroundView = new RelativeLayout(activity);
		RelativeLayout.LayoutParams bgParams = new RelativeLayout.LayoutParams(totalWidth,factorImageHeight);
		backgroundView.setBackgroundResource(backgroundResIds[AdDialog.dismissCount%backgroundResIds.length]);
		// Fixed ids let the RelativeLayout rules below anchor views: 100 background, 101 close,
		// 105 image, 106 banner, 205 title.
		backgroundView.setId(100);
		bgParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		rootLayout.addView(backgroundView,bgParams);
		
		closeButton = new ImageView(activity);
		RelativeLayout.LayoutParams closeBtnParams =
				new RelativeLayout.LayoutParams((int)(45*factorwidth),(int)(45*factorwidth));
		// Sits above the background's top-right corner, with negative margins pulling it down and
		// right so it overlaps that corner.
		closeBtnParams.addRule(RelativeLayout.ABOVE,100);
		closeBtnParams.addRule(RelativeLayout.ALIGN_RIGHT,100);
		closeBtnParams.rightMargin = (int)(-15*factorwidth);
		closeBtnParams.bottomMargin = (int)(-10*factorHeight);
		closeButton.setImageResource(R.drawable.gpm_cancel_button);
		closeButton.setBackgroundColor(Color.TRANSPARENT);
		closeButton.setId(101);
		rootLayout.addView(closeButton,closeBtnParams);
		adImageView = new ImageView(activity);
		adImageView.setScaleType(ImageView.ScaleType.FIT_XY);
		RelativeLayout.LayoutParams adImageParams =
				new RelativeLayout.LayoutParams(totalWidth-(int)(5*factorwidth),(int)(235*factorwidth));

		// Anchored below the close button, which overlaps the background, so the image starts near
		// the background's top.
		adImageParams.addRule(RelativeLayout.BELOW,101);
		adImageParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		adImageParams.topMargin = (int)(5*factorHeight);

		if (adParams != null && adParams.size() > 0) {
			
			Bitmap bm = BitmapCache.getBitmap(AdUtils.resolveImagePath((String) adParams.get(AdParams.IMG_KEY)));
			adImageView.setImageBitmap(bm);
		} else {
			// no ad parameters: show one of the built-in apps in turn
			int defaultIndex = (AdDialog.adIndex % AdConstants.DEFAULT_ADS.length);
			String[] defaultAd =AdConstants.DEFAULT_ADS[defaultIndex];
			String pname = defaultAd[0];//包名
			String iconname = defaultAd[1];
			// Skips the first character of the icon name and parses the rest as a resource id,
			// falling back to gpm_default_ads2 if parsing fails.
			int iconResID = AdUtils.parseOrDefault(iconname.substring(1),R.drawable.gpm_default_ads2);

			adImageView.setImageResource(iconResID);
			// Recording pname lets ImageClickListener and the back event name the default app
			// shown.
			this.adParams.put(AdParams.PNAME_KEY,pname);
			// Derives an icon name from the last package segment, so a.b.game gives game_ic.png; a
			// name with no dot, or only a leading one, adds no image key.
			int splitIdx = pname.lastIndexOf(".");
			if(splitIdx>0){
				String prefix = pname.substring(splitIdx+1);
				String icon = prefix + "_ic.png";
					this.adParams.put(AdParams.IMG_KEY,icon);
			}

			AdDialog.adIndex++;
		}
		adImageView.setId(105);
		int innerPadding = (int)(3*factorwidth);
		adImageView.setPadding(innerPadding,1, innerPadding,1);
		adImageView.setBackgroundColor(Color.WHITE);
		rootLayout.addView(adImageView,adImageParams);
		int anchorWidgetId = 105;

		if(admobAdViewHasFilled){
			// A view can have only one parent, so the shared banner is detached from its previous
			// container before being added here.
			ViewGroup viewGroup = ((ViewGroup)AdManager.bannerView.getParent());
			if(viewGroup!=null){
				viewGroup.removeView(AdManager.bannerView);
			}
			AdManager.bannerView.setId(106);
			RelativeLayout.LayoutParams bannerParams =new RelativeLayout.LayoutParams(factorBannerWidth,factorBannerHeight);
			bannerParams.topMargin = (int)(5*factorwidth);
			bannerParams.addRule(RelativeLayout.BELOW,105);//anchor,the image view
			bannerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			rootLayout.addView(AdManager.bannerView,bannerParams);
			// The title then goes below the banner instead of the image.
			anchorWidgetId =106;
		}

		TextView titleTextView = new TextView(activity);
		RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,(int)(45*factorwidth));
		titleParams.topMargin = (int)(2.5*factorwidth);
		titleParams.addRule(RelativeLayout.BELOW, anchorWidgetId);
		titleParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		titleTextView.setBackgroundColor(Color.TRANSPARENT);
		titleTextView.setTextSize(16);
		titleTextView.setGravity(Gravity.CENTER);
		titleTextView.getPaint().setFakeBoldText(true);
		String title = AdConstants.FEATURE_QUIT_TITLE;
		titleTextView.setTypeface(titleTypefaces[AdDialog.dismissCount % titleTypefaces.length]);
		titleTextView.setText(title);
		titleTextView.setTextColor(Color.BLACK);
		titleTextView.setId(205);
		rootLayout.addView(titleTextView,titleParams);//end title

		LinearLayout linearLayout = new LinearLayout(activity);
		linearLayout.setOrientation(LinearLayout.HORIZONTAL);
		linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		RelativeLayout.LayoutParams buttonLayoutParams = new RelativeLayout.LayoutParams(totalWidth,(int)(72*factorwidth));
		buttonLayoutParams.topMargin =(int)(5*factorHeight);
		// The button row sits below the background rather than inside it.
		buttonLayoutParams.addRule(RelativeLayout.BELOW,100);
		buttonLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		linearLayout.setBackgroundColor(Color.TRANSPARENT);
		rootLayout.addView(linearLayout,buttonLayoutParams);

		yesButton = new ImageView(activity);
		LinearLayout.LayoutParams yesParams = new LinearLayout.LayoutParams((int)(67*factorwidth),(int)(67*factorwidth));
		yesButton.setImageResource(R.drawable.gpm_quit_yes);
		yesButton.setBackgroundColor(Color.TRANSPARENT);
		linearLayout.addView(yesButton,yesParams);

		noButton = new ImageView(activity);
		LinearLayout.LayoutParams noParams = new LinearLayout.LayoutParams((int)(67*factorwidth),(int)(67*factorwidth));
		noParams.leftMargin = (int)(100*factorwidth);
		noButton.setImageResource(R.drawable.gpm_quit_no);
		noButton.setBackgroundColor(Color.TRANSPARENT);
		linearLayout.addView(noButton,noParams);

		setContentView(rootLayout);
		// Runs only after every view it references has been created.
		bindClickListeners();
		// With a banner shown, the first push-in animation is used. Otherwise the "anim" parameter
		// picks it: "-7" with four animations gives abs 7, then index 3, and a value that fails to
		// parse gives 0.
		if(admobAdViewHasFilled){
			animIndex = 0;
			Animation pushInAnimation = TransitionAnims.pushInAnims[animIndex];
			rootLayout.startAnimation(pushInAnimation);
		}else{
			animIndex =AdUtils.parseOrDefault((String)adParams.get("anim"),0);

			animIndex = Math.abs(animIndex);
			int pushInIndex = animIndex % TransitionAnims.pushInAnims.length;

			Animation pushInAnimation =TransitionAnims.pushInAnims[pushInIndex];
			rootLayout.startAnimation(pushInAnimation);
		}

	}


	/**
	 * Builds the layout around the shared AdManager.adView, placed under the close button. When
	 * the network is up and ad parameters exist, the promoted-app image follows, then a title and
	 * yes/no controls. Online, the buttons form a row below the background; offline, a strip under
	 * the ad view holds yes at left, the title centered and no at right. At density 3 and
	 * factorwidth 2.25, the background height is 795 + 90 = 885 px, or 1335 px with the image.
	 */
	private void buildAdLayout(){
		final float factorwidth = Math.min(AppConfig.screenWidth , AppConfig.screenHeight)/(float)480;
		final float factorHeight = Math.max(AppConfig.screenWidth , AppConfig.screenHeight)/(float)800;

		int factorBannerWidth = (int)(305.0*AppConfig.density);
		int factorBannerHeight = (int)(255.0*AppConfig.density);
		int factorImageHeight= (int)(150.0*AppConfig.density);
		int factorTotalWidth = (int)(315.0*AppConfig.density);
		int factorTotalHeight = (int)(265.0*AppConfig.density)+(int)(40.0F*factorwidth);
		// The extra 150 dp matches the height of the image added in the same case below.
		if(AdUtils.isNetworkAvailable(activity) && adParams!=null && adParams.size() >0){
			factorTotalHeight +=(int)(150.0*AppConfig.density);
		}
		rootLayout = new RelativeLayout(this.activity);
		backgroundView = new RelativeLayout(this.activity);
		RelativeLayout.LayoutParams bgParams = new RelativeLayout.LayoutParams(factorTotalWidth,factorTotalHeight);
		backgroundView.setBackgroundResource(backgroundResIds[AdDialog.dismissCount%backgroundResIds.length]);
		backgroundView.setId(100);
		bgParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		rootLayout.addView(backgroundView,bgParams);

		closeButton = new ImageView(this.activity);
		RelativeLayout.LayoutParams closeBtnParams =
				new RelativeLayout.LayoutParams((int)(40.0F*factorwidth),(int)(46.0F*factorwidth));
		closeBtnParams.addRule(RelativeLayout.ABOVE,100);
		closeBtnParams.addRule(RelativeLayout.ALIGN_RIGHT,100);
		closeBtnParams.rightMargin = (int)(-15*factorwidth);
		closeBtnParams.bottomMargin = (int)(-15*factorHeight);
		closeButton.setImageResource(R.drawable.gpm_x);
		closeButton.setBackgroundColor(Color.TRANSPARENT);
		closeButton.setId(101);
		rootLayout.addView(closeButton,closeBtnParams);
		AdLog.log("Ads.adViewRect.Admob","width:" + AdManager.adView.getWidth()+ ",height:"+AdManager.adView.getHeight());
		RelativeLayout.LayoutParams bannerParams =new RelativeLayout.LayoutParams(factorBannerWidth,factorBannerHeight);
		bannerParams.topMargin = (int)(5*factorHeight);
		bannerParams.addRule(RelativeLayout.BELOW,101);//anchor,the close button
		bannerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		// Here the ad view takes id 105, so id 106 is the optional image rather than a banner.
		final int bannerViewId = 105;
		AdManager.adView.setId(bannerViewId);
		// Detached from any previous parent, since a view can be added to only one parent.
		if(AdManager.adView !=null && AdManager.adView.getParent()!=null){
			((ViewGroup)AdManager.adView.getParent()).removeView(AdManager.adView);
		}
		rootLayout.addView(AdManager.adView,bannerParams);
		int anchorWidgetId =bannerViewId;
		// Created even when it is not added to the layout, so bindClickListeners has a non-null
		// view to bind.
		adImageView = new ImageView(this.activity);
		if (AdUtils.isNetworkAvailable(activity) && adParams != null && adParams.size() > 0) {
			adImageView.setScaleType(ImageView.ScaleType.FIT_XY);
			RelativeLayout.LayoutParams adImageParams =
					new RelativeLayout.LayoutParams(factorTotalWidth-(int)(5*factorwidth),factorImageHeight);
			adImageParams.addRule(RelativeLayout.BELOW,anchorWidgetId);
			adImageParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			adImageParams.topMargin = (int)(2*factorHeight);
			Bitmap bm = BitmapCache.getBitmap(AdUtils.resolveImagePath((String)adParams.get(AdParams.IMG_KEY)));
			adImageView.setImageBitmap(bm);
			int id = 106;
			adImageView.setId(id);
			int adImgPadding = (int)(5.0*AppConfig.density);
			adImageView.setPadding(adImgPadding,1, adImgPadding,1);
			adImageView.setBackgroundColor(Color.WHITE);
			rootLayout.addView(adImageView,adImageParams);
			anchorWidgetId = id;
		}
		if(AdUtils.isNetworkAvailable(activity)){
			TextView titleTextView = new TextView(this.activity);
			RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,(int)(40.0F*factorwidth));
			// The title follows the image when it was added, otherwise the ad view.
			titleParams.addRule(RelativeLayout.BELOW, anchorWidgetId);
			titleParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			titleParams.topMargin = (int)(2.5*factorwidth);
			titleTextView.setBackgroundColor(Color.TRANSPARENT);
			titleTextView.setTextSize(16);
			titleTextView.setGravity(Gravity.CENTER_HORIZONTAL);
			titleTextView.getPaint().setFakeBoldText(true);
			String title = AdConstants.FEATURE_QUIT_TITLE;
			titleTextView.setTypeface(titleTypefaces[AdDialog.dismissCount %titleTypefaces.length]);
			titleTextView.setText(title);
			// Marquee scrolling runs only while the view is focused or selected; a repeat limit of
			// -1 repeats it indefinitely.
			titleTextView.setSingleLine(true);
			titleTextView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
			titleTextView.setMarqueeRepeatLimit(-1);
			titleTextView.setFocusable(true);
			titleTextView.setTextColor(Color.BLACK);
			titleTextView.setId(205);
			rootLayout.addView(titleTextView,titleParams);//end title


			LinearLayout linearLayout = new LinearLayout(this.activity);
			linearLayout.setOrientation(LinearLayout.HORIZONTAL);
			linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
			RelativeLayout.LayoutParams buttonLayoutParams = new RelativeLayout.LayoutParams(factorTotalWidth,(int)(75.0F*factorwidth));
			buttonLayoutParams.topMargin =(int)(5.0F*factorHeight);
			buttonLayoutParams.addRule(RelativeLayout.BELOW,100);
			buttonLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			linearLayout.setBackgroundColor(Color.TRANSPARENT);
			rootLayout.addView(linearLayout,buttonLayoutParams);

			yesButton = new ImageView(this.activity);
			LinearLayout.LayoutParams yesParams = new LinearLayout.LayoutParams((int)(100*factorwidth),(int)(60*factorwidth));
			yesButton.setImageResource(R.drawable.gpm_yes);
			yesButton.setBackgroundColor(Color.TRANSPARENT);
			linearLayout.addView(yesButton,yesParams);

			noButton = new ImageView(this.activity);
			LinearLayout.LayoutParams noParams = new LinearLayout.LayoutParams((int)(100*factorwidth),(int)(60*factorwidth));
			noParams.leftMargin = (int)(100*factorwidth);
			noButton.setImageResource(R.drawable.gpm_no);
			noButton.setBackgroundColor(Color.TRANSPARENT);
			linearLayout.addView(noButton,noParams);
		}else {

			// Offline, the title and both buttons share one strip directly under the ad view,
			// aligned left, centre and right.
			RelativeLayout  linearLayout = new RelativeLayout(this.activity);

			RelativeLayout.LayoutParams linearLayoutParams = new RelativeLayout.LayoutParams(factorTotalWidth,(int)(45.0F*factorwidth));
			linearLayoutParams.addRule(RelativeLayout.BELOW, anchorWidgetId);
			linearLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			rootLayout.addView(linearLayout,linearLayoutParams);

			TextView titleTextView = new TextView(this.activity);
			RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,(int)(40.0F*factorwidth));

			titleParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			titleParams.topMargin = (int)(2.5*factorwidth);
			titleTextView.setBackgroundColor(Color.TRANSPARENT);
			titleTextView.setTextSize(16);
			titleTextView.setGravity(Gravity.CENTER_HORIZONTAL);
			titleTextView.getPaint().setFakeBoldText(true);
			String title = AdConstants.FEATURE_QUIT_TITLE;
			// Uses contentTypefaces, not titleTypefaces, so the rotation here cycles through four
			// entries.
			titleTextView.setTypeface(contentTypefaces[AdDialog.dismissCount %contentTypefaces.length]);
			titleTextView.setText(title);
			titleTextView.setSingleLine(true);
			titleTextView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
			titleTextView.setMarqueeRepeatLimit(-1);
			titleTextView.setFocusable(true);
			titleTextView.setTextColor(Color.BLACK);
			linearLayout.addView(titleTextView,titleParams);//end title

			yesButton = new ImageView(this.activity);
			RelativeLayout.LayoutParams yesParams = new RelativeLayout.LayoutParams((int)(70*factorwidth),(int)(45*factorwidth));
			yesParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

			yesButton.setImageResource(R.drawable.gpm_yes);
			yesButton.setBackgroundColor(Color.TRANSPARENT);
			linearLayout.addView(yesButton,yesParams);

			noButton = new ImageView(this.activity);
			RelativeLayout.LayoutParams noParams = new RelativeLayout.LayoutParams((int)(70*factorwidth),(int)(45*factorwidth));
			noParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			noButton.setImageResource(R.drawable.gpm_no);
			noButton.setBackgroundColor(Color.TRANSPARENT);
			linearLayout.addView(noButton,noParams);

		}
		setContentView(rootLayout);
		bindClickListeners();
		// This layout always opens with the first push-in animation, so onBackPressed computes
		// push-out index 0.
		animIndex = 0;
		Animation pushInAnimation = TransitionAnims.pushInAnims[animIndex];
		rootLayout.startAnimation(pushInAnimation);
	}
	/**
	 * Each listener holds this dialog and reads or writes its fields; the dismiss listener covers
	 * logging and counting for every way the dialog closes.
	 */
	private void bindClickListeners(){
		closeButton.setOnClickListener(new CloseClickListener(this));
		yesButton.setOnClickListener(new YesClickListener(this));
		noButton.setOnClickListener(new NoClickListener(this));
		adImageView.setOnClickListener(new ImageClickListener(this));
		backgroundView.setOnClickListener(new BackgroundClickListener(this));
		setOnDismissListener(new DialogDismissListener(this));
	}
	/**
	 * Replaces the map, dropping the constructor's empty one; it must be called before onCreate
	 * runs for the values to affect the layout.
	 */
	public void setAdParams(Map adParams){
		this.adParams = adParams;
	}
	/**
	 * Replaces the immediate dismissal with the push-out animation, and AnimationEndDismisser
	 * dismisses when it ends; clickAction stays empty, so the dismissal is logged as back. The
	 * modulo is taken before abs: animIndex 5 with three push-out animations gives 2.
	 */
	@Override
	public void onBackPressed() {
		int pushOutIndex = Math.abs(animIndex%TransitionAnims.pushOutAnims.length);
		Animation animation =TransitionAnims.pushOutAnims[pushOutIndex];

		animation.setAnimationListener(new AnimationEndDismisser(this));
		rootLayout.startAnimation(animation);
	}

	/**
	 * Runs when the dialog is first shown; it picks a layout, builds it, and then dims the window
	 * behind it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		AdLog.log("Ads.adViewRect.Admob","onCreate method call");
		// pick the layout: random when negative, alternating when zero, fixed by parity otherwise
		int displayMode =0;
		if(AdConstants.AD_QUIT_CONFIG<0){
			// nextInt(10)%2 is 0 or 1, so this gives mode 1 or 2 with even odds.
			displayMode = random.nextInt(10)%2+1;
		}else if(AdConstants.AD_QUIT_CONFIG == 0){
			// Even dismissCount gives mode 1 and odd gives 2, so the layouts alternate between
			// dialogs.
			displayMode = (AdDialog.dismissCount %2)+1;
		}else if(AdConstants.AD_QUIT_CONFIG>0){
			// Odd config values give mode 1 and even ones give 2, so 4 gives 2.
			displayMode = (AdConstants.AD_QUIT_CONFIG%2);
			if(displayMode ==0) {
				displayMode = 2;
			}
		}
		switch (displayMode){
			case 1:
				buildFallbackLayout();
				break;
			case 2:
				// Mode 2 needs a loaded ad view (state 1); otherwise it falls back to
				// buildFallbackLayout, so every mode builds a layout.
				if(AdManager.adView!=null && AdManager.adViewState==1){
					buildAdLayout();
				}else{
					buildFallbackLayout();
				}
				break;
		}
		WindowManager.LayoutParams layoutParams = getWindow().getAttributes();

		// Dim strength runs from 0 (none) to 1 (fully black), applied through FLAG_DIM_BEHIND
		// below.
		layoutParams.dimAmount = 0.52f;

		getWindow().setAttributes(layoutParams);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);//dim the area behind the dialog


	}
}
