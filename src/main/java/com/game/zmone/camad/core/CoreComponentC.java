package com.game.zmone.camad.core;

import com.game.zmone.camad.ApplicationListener;

/**
 * Component of the application, made on first use by ApplicationListener.getCoreComponentC.
 */
public class CoreComponentC {
	final ApplicationListener app;

	/**
	 * app is the application that made this component; nothing else is held.
	 */
	public CoreComponentC(ApplicationListener app) {
		this.app = app;
	}
}
