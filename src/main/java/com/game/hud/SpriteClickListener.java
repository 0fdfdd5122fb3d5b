/*
 * Callback for a released touch on a sprite that has a linked pressed-state sprite.
 */
package com.game.hud;

public interface SpriteClickListener {
	public void onClick(UiSprite target);
}
