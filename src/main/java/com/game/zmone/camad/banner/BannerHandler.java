/*
 * Runs AdBanner's message codes on the looper this handler was bound to, mapping each code to a
 * single banner method or to an interstitial through AdManager; the timer tasks post here to reach
 * that thread.
 */
package com.game.zmone.camad.banner;

import android.os.Handler;
import android.os.Message;

import com.game.zmone.camad.AdManager;

class BannerHandler extends Handler {
	final AdBanner owner;

	BannerHandler(AdBanner owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == AdBanner.MSG_START) {
			owner.startRefreshTimer();
		}
		if (msg.what == AdBanner.MSG_STOP) {
			owner.stopAds();
		}
		if (msg.what == AdBanner.MSG_SHOW) {
			owner.refreshView();
		}
		if (msg.what == AdBanner.MSG_INTERSTITIAL) {// 显示大广告
			AdManager.showInterstitial(true);
		}
		if (msg.what == AdBanner.MSG_INIT) {
			owner.loadFirstAd();
		}
		if(msg.what == AdBanner.MSG_NEXT){
			owner.loadNextAd();
		}
		super.handleMessage(msg);
	}
}
