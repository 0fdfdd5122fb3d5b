package com.game.zmone.camad.model;

/**
 * One promoted app: iconUrl names its "_ic.png" image, beside which its other images lie
 * ("_port.png", "_tp.png", "_fsport.png", "_fsland.png").
 */
public class AdInfo {
	public String packageName;
	public String title;
	public String description;
	public String iconUrl;
	public String storeUrl;

	@Override
	public String toString() {
		// Debug text only; an unset field prints as "null".
		return "AdInfo{pname=" + packageName + ",title=" + title + ",desc=" + description
				+ ",icon=" + iconUrl + ",store=" + storeUrl + "}";
	}
}
