package com.game.zmone.camad.core;

import com.game.zmone.camad.ApplicationListener;

/**
 * Component of the application, made on first use by ApplicationListener.getCoreComponentB.
 */
public class CoreComponentB {
	final ApplicationListener app;

	/**
	 * app is the application that made this component; nothing else is held.
	 */
	public CoreComponentB(ApplicationListener app) {
		this.app = app;
	}
}
