/*
 * Callback fired when a managed effect ends, given the effect's type.
 */
package com.game.hud;

public interface EffectEndListener {
	
	public void onEnd(int type);
	

}
