package com.game.zmone.camad;

import com.umeng.analytics.onlineconfig.UmengOnlineConfigureListener;

import org.json.JSONObject;

/**
 * Applies the online parameters each time they arrive.
 */
class OnlineConfigListener implements UmengOnlineConfigureListener {
	private final ApplicationListener app;

	OnlineConfigListener(ApplicationListener app) {
		this.app = app;
	}

	@Override
	public void onDataReceived(JSONObject data) {
		app.applyOnlineConfig(data);
	}
}
