/*
 * Pauses the renderer's screen when the clicked sprite's unique name is "pause"; other clicks do
 * nothing.
 */
package com.game.zmone.egylegend.stage;

import com.game.hud.SpriteClickListener;
import com.game.hud.UiSprite;

class PauseEventListener implements SpriteClickListener {
	final StageRenderer renderer;
	
	PauseEventListener(final StageRenderer renderer){
		this.renderer=renderer;
	}
	@Override
	public void onClick(UiSprite sprite) {
		if(sprite.getUniqueName().equals("pause")){
			this.renderer.screen.pause();
		}
	}
}
