/*
 * Holds ready-made entry and exit view animations in public static arrays, all built in the static
 * block when the class is first used; most last 500 ms. Some arrays share instances:
 * fadeInAnims[0] is the same object as slideInAnims[0], and fadeOutAnims[0] the same as
 * slideOutAnims[0], so a change to one, such as setDuration, shows up in the other. Screen-based
 * distances use AppConfig.screenWidth and screenHeight as they stand at load time, so AppConfig
 * must hold the screen size first, and later changes never reach these animations.
 */
package com.game.zmone.camad.util;

import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import com.game.zmone.camad.AppConfig;

public class TransitionAnims {
	/**
	 * Eight entrances, indexed 0 to 7: zoom with twist, width grow, height grow, fade, and slides
	 * from below, above, right and left by the view's own size.
	 */
	public static Animation[] transitionAnims = new Animation[8];
	/**
	 * Three entrances: zoom-and-fade, and slides from half a screen width to the left or right.
	 */
	public static Animation[] slideInAnims = new Animation[3];
	/**
	 * Three exits mirroring slideInAnims: shrink-and-fade, and slides a full screen width left or
	 * right.
	 */
	public static Animation[] slideOutAnims = new Animation[3];
	/**
	 * Five entrances: zoom-and-fade, then full-screen slides from above, below, left and right.
	 */
	public static Animation[] pushInAnims = new Animation[5];
	/**
	 * Five exits: shrink-and-fade, then full-screen slides down, up, right and left, so each exit
	 * at index 1 to 4 moves the same way as the entrance at that index.
	 */
	public static Animation[] pushOutAnims = new Animation[5];
	/**
	 * cameraAnims and flipInAnims each hold one CameraFlipAnimation, as two distinct objects.
	 */
	public static Animation[] cameraAnims = new Animation[1];
	public static Animation[] fadeInAnims = new Animation[1];
	public static Animation[] flipInAnims = new Animation[1];
	public static Animation[] fadeOutAnims = new Animation[1];
	static {
		initTransitionAnims();
		initSlideAnims();
		initPushAnims();
		initCameraAnims();
	}

	private static void initTransitionAnims() {
		{
			// a1
			AnimationSet animationSet = new AnimationSet(true);
			// Width grows from 0 to 1.4 times and height from 0 to 0.6 times around the center;
			// with fillAfter false the view returns to its normal size when the animation ends.
			ScaleAnimation scaleAnimation = new ScaleAnimation(0f, 1.4f, 0f,
					0.6f, Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			scaleAnimation.setDuration(500);
			scaleAnimation.setFillAfter(false);
			// Turns from -45 degrees to upright over the same 500 ms; the set's
			// AccelerateInterpolator applies to both children because the set was built with true.
			Animation rotateAnimation = new RotateAnimation(-45, 0,
					Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			rotateAnimation.setDuration(500);
			rotateAnimation.setFillAfter(false);
			animationSet.setInterpolator(new AccelerateInterpolator());
			animationSet.addAnimation(scaleAnimation);
			animationSet.addAnimation(rotateAnimation);

			transitionAnims[0] = animationSet;
		}
		{
			// a2
			Animation scaleanimation = new ScaleAnimation(0.0f, 1.0f, 1.0f,
					1.0f, Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			// The scale above changes only the width, 0 to 1, about the horizontal center.
			scaleanimation.setDuration(500);
			transitionAnims[1] = scaleanimation;
		}
		{
			// a3
			Animation scaleanimation = new ScaleAnimation(1.0f, 1.0f, 0.0f,
					1.0f, Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			// Only the height scales here, 0 to 1, about the vertical center.
			scaleanimation.setDuration(500);
			transitionAnims[2] = scaleanimation;
		}
		{
			// a4
			Animation alphaanimation = new AlphaAnimation(0.0f, 1.0f);
			// Plain fade from transparent to opaque.
			alphaanimation.setDuration(500);
			transitionAnims[3] = alphaanimation;
		}
		{
			// a5
			Animation translateanimation = new TranslateAnimation(
					TranslateAnimation.RELATIVE_TO_SELF, 0.0F,
					TranslateAnimation.RELATIVE_TO_SELF, 0.0F,
					TranslateAnimation.RELATIVE_TO_SELF, 1.0F,
					TranslateAnimation.RELATIVE_TO_SELF, 0.0F);
			// Y starts one own-height below (1.0 relative to self) and ends in place, so a
			// 100-pixel-tall view moves up from 100 pixels below.
			translateanimation.setDuration(500);
			transitionAnims[4] = translateanimation;
		}
		{
			// a6
			Animation translateanimation = new TranslateAnimation(
					TranslateAnimation.RELATIVE_TO_SELF, 0.0F,
					TranslateAnimation.RELATIVE_TO_SELF, 0.0F,
					TranslateAnimation.RELATIVE_TO_SELF, -1.0F,
					TranslateAnimation.RELATIVE_TO_SELF, 0.0F);
			// Mirror of the one above: starts one own-height above.
			translateanimation.setDuration(500);
			transitionAnims[5] = translateanimation;
		}
		{
			// a7
			Animation translateanimation = new TranslateAnimation(
					TranslateAnimation.RELATIVE_TO_SELF, 1.0F,
					TranslateAnimation.RELATIVE_TO_SELF, 0.0F,
					TranslateAnimation.RELATIVE_TO_SELF, 0.0F,
					TranslateAnimation.RELATIVE_TO_SELF, 0.0F);
			// Starts one own-width to the right.
			translateanimation.setDuration(500);
			transitionAnims[6] = translateanimation;
		}
		{
			// a8
			Animation translateanimation = new TranslateAnimation(
					TranslateAnimation.RELATIVE_TO_SELF, -1.0F,
					TranslateAnimation.RELATIVE_TO_SELF, 0.0F,
					TranslateAnimation.RELATIVE_TO_SELF, 0.0F,
					TranslateAnimation.RELATIVE_TO_SELF, 0.0F);
			// Starts one own-width to the left.
			translateanimation.setDuration(500);
			transitionAnims[7] = translateanimation;
		}
	}

	private static void initSlideAnims() {
		{
			AnimationSet animationset = new AnimationSet(true);
			// Fade plus zoom from 10% to full size; the set's 500 ms duration and interpolator
			// also govern both children, which set none of their own.
			Animation scaleanimation = new ScaleAnimation(0.1f, 1.0f, 0.1f,
					1.0f, Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			Animation alphaanimation = new AlphaAnimation(0.0f, 1.0f);
			animationset.addAnimation(alphaanimation);
			animationset.addAnimation(scaleanimation);
			animationset.setStartOffset(0L);
			animationset.setDuration(500);
			animationset.setInterpolator(new AccelerateInterpolator());
			slideInAnims[0] = animationset;

			// Same object as slideInAnims[0], not a copy.
			fadeInAnims[0] = animationset;
		}
		{
			// Absolute pixels: starts half a screen width left of its place, e.g. -540 on a
			// 1080-pixel-wide screen.
			Animation translateanimation = new TranslateAnimation(
					-AppConfig.screenWidth / 2, 0.0F, 0.0F, 0.0F);
			translateanimation.setDuration(500);
			slideInAnims[1] = translateanimation;
		}

		{
			Animation translateanimation = new TranslateAnimation(
					AppConfig.screenWidth / 2, 0.0F, 0.0F, 0.0F);
			translateanimation.setDuration(500);
			slideInAnims[2] = translateanimation;
		}
		{
			AnimationSet animationset = new AnimationSet(true);
			// Reverse of the entry set: alpha goes from 1 to 0 and scale from 1 down to 0.1.
			Animation scaleanimation = new ScaleAnimation(1.0f, 0.1f, 1.0f,
					0.1f, Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			Animation alphaanimation = new AlphaAnimation(1.0f, 0.0f);
			animationset.addAnimation(alphaanimation);
			animationset.addAnimation(scaleanimation);
			animationset.setStartOffset(0L);
			animationset.setDuration(500);
			animationset.setInterpolator(new AccelerateInterpolator());
			slideOutAnims[0] = animationset;

			// Same object as slideOutAnims[0].
			fadeOutAnims[0] = animationset;
		}

		{
			// Moves a full screen width left, twice the half-width distance the slide entrances
			// use.
			Animation translateanimation = new TranslateAnimation(0.0F,
					-AppConfig.screenWidth, 0.0F, 0.0F);
			translateanimation.setDuration(500);
			slideOutAnims[1] = translateanimation;
		}

		{
			Animation translateanimation = new TranslateAnimation(0.0F,
					AppConfig.screenWidth, 0.0F, 0.0F);
			translateanimation.setDuration(500);
			slideOutAnims[2] = translateanimation;
		}
	}

	private static void initPushAnims() {
		{
			// Same settings as slideInAnims[0] but a separate instance, so changing one leaves the
			// other alone.
			AnimationSet animationset = new AnimationSet(true);
			Animation scaleanimation = new ScaleAnimation(0.1f, 1.0f, 0.1f,
					1.0f, Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			Animation alphaanimation = new AlphaAnimation(0.0f, 1.0f);
			animationset.addAnimation(alphaanimation);
			animationset.addAnimation(scaleanimation);
			animationset.setStartOffset(0L);
			animationset.setDuration(500);
			animationset.setInterpolator(new AccelerateInterpolator());
			pushInAnims[0] = animationset;
		}
		{
			// Starts one screen height above its place.
			Animation translateanimation = new TranslateAnimation(0.0F, 0.0F,
					-AppConfig.screenHeight, 0.0F);
			translateanimation.setDuration(500);
			pushInAnims[1] = translateanimation;
		}

		{
			// Starts one screen height below its place.
			Animation translateanimation = new TranslateAnimation(0.0F, 0.0F,
					AppConfig.screenHeight, 0.0F);
			translateanimation.setDuration(500);
			pushInAnims[2] = translateanimation;
		}

		{
			Animation translateanimation = new TranslateAnimation(
					-AppConfig.screenWidth, 0.0F, 0.0F, 0.0F);
			translateanimation.setDuration(500);
			pushInAnims[3] = translateanimation;
		}

		{
			Animation translateanimation = new TranslateAnimation(AppConfig.screenWidth,
					0.0F, 0.0F, 0.0F);
			translateanimation.setDuration(500);
			pushInAnims[4] = translateanimation;
		}
		{
			AnimationSet animationset = new AnimationSet(true);
			Animation scaleanimation = new ScaleAnimation(1.0f, 0.1f, 1.0f,
					0.1f, Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			Animation alphaanimation = new AlphaAnimation(1.0f, 0.0f);
			animationset.addAnimation(alphaanimation);
			animationset.addAnimation(scaleanimation);
			animationset.setStartOffset(0L);
			animationset.setDuration(500);
			animationset.setInterpolator(new AccelerateInterpolator());
			pushOutAnims[0] = animationset;
		}

		{
			// Ends one screen height below, moving down like pushInAnims[1].
			Animation translateanimation = new TranslateAnimation(0.0F, 0.0F,
					0.0F, AppConfig.screenHeight);
			translateanimation.setDuration(500);
			pushOutAnims[1] = translateanimation;
		}

		{
			// Ends one screen height above, moving up like pushInAnims[2].
			Animation translateanimation = new TranslateAnimation(0.0F, 0.0F,
					0.0F, -AppConfig.screenHeight);
			translateanimation.setDuration(500);
			pushOutAnims[2] = translateanimation;
		}

		{
			Animation translateanimation = new TranslateAnimation(0.0F,
					AppConfig.screenWidth, 0.0F, 0.0F);
			translateanimation.setDuration(500);
			pushOutAnims[3] = translateanimation;
		}

		{
			Animation translateanimation = new TranslateAnimation(0.0F,
					-AppConfig.screenWidth, 0.0F, 0.0F);
			translateanimation.setDuration(500);
			pushOutAnims[4] = translateanimation;
		}
	}

	private static void initCameraAnims() {
		{
			// cameraAnims and flipInAnims get separate objects, unlike the shared fade and slide
			// entries.
			cameraAnims[0] = new CameraFlipAnimation();
		}

		{
			flipInAnims[0] = new CameraFlipAnimation();
		}
	}
}
