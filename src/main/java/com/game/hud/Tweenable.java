/*
 * Lifecycle calls for something that can be paused, resumed, stopped and disposed.
 */
package com.game.hud;

public interface Tweenable {
	void reset();
	void pause();
	void resume();
	void stop();
	void dispose();
}
