/*
 * A pool that builds BallEffect instances from eight sprites in the "other" group of the owner's
 * assets.
 */
package com.game.zmone.egylegend.effects;

import com.badlogic.gdx.utils.Pool;

class BallPool extends Pool {
	BallPool(EffectManager manager) {
		owner = manager;
	}
	
	 final EffectManager owner;	

	protected BallEffect createBall() {
		return new BallEffect(owner.assets.getSprite("other", "back"),
				owner.assets.getSprite("other", "aim"), owner.assets.getSprite("other", "slow"),
				owner.assets.getSprite("other", "arrow"), owner.assets.getSprite("other", "clear"), 
				owner.assets.getSprite("other", "light"),
				owner.assets.getSprite("other", "pause"),
				owner.assets.getSprite("other", "bomb"));		
	}

	@Override
	protected Object newObject() {
		// The libGDX pool calls this when obtain finds no free object, so owner.assets must be set
		// before the first obtain.
		return createBall();
	}	
	
}
