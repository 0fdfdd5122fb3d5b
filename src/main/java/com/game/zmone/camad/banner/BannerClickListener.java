/*
 * Handles taps on the whole banner by logging the current ad's package, or "unknown", and passing
 * control to AdBanner.openAd.
 */
package com.game.zmone.camad.banner;

import android.view.View;

import com.game.zmone.camad.util.AdLog;

class BannerClickListener implements View.OnClickListener {
	final AdBanner owner;

	BannerClickListener(AdBanner owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		AdLog.log("ADB", "banner click pname:" + (owner.currentAd != null ? owner.currentAd.packageName : "unknown"));
		owner.openAd();
	}
}
