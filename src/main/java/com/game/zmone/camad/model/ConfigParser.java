package com.game.zmone.camad.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the ad bundle's JSON file:
 * {"config":{...},"ads":[{"pname":"com.x.y","name":"Title","desc":"Text","img":"y_ic.png"}]}.
 * An ad without pname or img is left out.
 */
public class ConfigParser {
	private final byte[] data;
	private JSONObject config;
	private final List<AdInfo> ads = new ArrayList<AdInfo>();

	public ConfigParser(byte[] utf8Json) {
		data = utf8Json;
	}

	public void parse() throws JSONException {
		JSONObject root = new JSONObject(new String(data, java.nio.charset.StandardCharsets.UTF_8));
		// Without a "config" key the whole root is the config, its "ads" array included.
		config = root.has("config") ? root.getJSONObject("config") : root;
		JSONArray list = root.optJSONArray("ads");
		// A missing "ads" array gives no ads; an element that is not an object throws
		// JSONException and stops parsing.
		for (int i = 0; list != null && i < list.length(); i++) {
			JSONObject item = list.getJSONObject(i);
			AdInfo ad = new AdInfo();
			ad.packageName = item.optString("pname");
			ad.title = item.optString("name");
			ad.description = item.optString("desc");
			ad.iconUrl = item.optString("img");
			ad.storeUrl = "market://details?id=" + ad.packageName;
			// optString gives "" for a missing key, so this drops missing and empty values alike.
			if (ad.packageName.length() > 0 && ad.iconUrl.length() > 0) {
				ads.add(ad);
			}
		}
	}

	/** The "config" object, or the whole file when it has none. */
	public JSONObject getConfig() {
		return config;
	}

	public List<AdInfo> getAds() {
		return ads;
	}
}
