/*
 * Checks the banner's activity every second on the refresh timer thread: it posts MSG_STOP once
 * the activity is finishing, cancels the ad timer while the window lacks focus or the banner is
 * not VISIBLE, and otherwise starts it.
 */
package com.game.zmone.camad.banner;

import java.util.TimerTask;

import android.view.View;

import com.game.zmone.camad.util.AdLog;

class AdRefreshTask extends TimerTask {
	final AdBanner owner;

	AdRefreshTask(AdBanner owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		// 检查上下文是否被销毁,清理资源
		if (!owner.activity.isFinishing()) {
			// 是否获得焦点
			if (!owner.activity.hasWindowFocus()) {
				// 失去焦点，暂停广告
				if (owner.adTimer != null) {
					// Clearing the field lets startAdTimer build a new timer on resume.
					owner.adTimer.cancel();
					owner.adTimer = null;
					AdLog.log("ADB", "pause ad");
				}
			} else {
				// 是否广告是否可见
				boolean adbVisible = owner.getVisibility() == View.VISIBLE;
				if (adbVisible) {
					owner.startAdTimer();
				} else {
					if (owner.adTimer != null) {
						owner.adTimer.cancel();
						owner.adTimer = null;
						AdLog.log("ADB", "ad is not visiable,so stop ad");
					}
				}
			}
		} else {
			// MSG_STOP is posted on each tick until stopAds cancels this timer.
			AdLog.log("ADB", owner.activity.getClass().getSimpleName() + " isFinishing " + !owner.activity.isFinishing());
			// 会话结束
			owner.handler.sendEmptyMessage(AdBanner.MSG_STOP);
		}
	}
}
