/*
 * Runs on the ad timer thread once per adPeriod: it fetches an ad each run until loadCount reaches
 * AD_BANNER_CYCLE_TIMES, then spends one run on an interstitial plus a MSG_NEXT 2 s later and
 * resets the count; with 5, runs one to five fetch and run six shows the interstitial.
 */
package com.game.zmone.camad.banner;

import java.util.TimerTask;

import com.game.zmone.camad.AdConstants;
import com.game.zmone.camad.util.AdLog;

class AdLoadTask extends TimerTask {
	final AdBanner owner;

	AdLoadTask(AdBanner owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		// 是否加载
		if (owner.loadCount > 0 && owner.loadCount % AdConstants.AD_BANNER_CYCLE_TIMES == 0) {
			// 展现广告
			owner.handler.sendEmptyMessage(AdBanner.MSG_INTERSTITIAL);
			AdLog.log("ADB", "show times " + AdConstants.AD_BANNER_CYCLE_TIMES);
			owner.handler.sendEmptyMessageDelayed(AdBanner.MSG_NEXT, 2 * 1000);
			// 重置
			owner.loadCount = 0;
		} else {
			// fetchAd resets loadCount to 0 on failure, so the increment after it leaves 1.
			owner.fetchAd();
			owner.loadCount++;
			AdLog.log("ADB", "loading ad times:" + owner.loadCount);
		}
	}
}
