package com.game.zmone.egylegend.stage;

import com.game.hud.SpriteClickListener;
import com.game.hud.UiSprite;

class PauseEventListener implements SpriteClickListener {
	final StageRenderer par;
	
	PauseEventListener(final StageRenderer par){
		this.par=par;
	}
	@Override
	public void onClick(UiSprite sprite) {
		// Only the sprite named "pause" reacts. Clicks on all other sprites are ignored.
		if(sprite.getUniqueName().equals("pause")){
			this.par.screen.pause();
		}
	}
}
