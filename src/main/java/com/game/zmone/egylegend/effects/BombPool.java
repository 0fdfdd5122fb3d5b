/*
 * A pool that wraps the owner's "BombAnimation" in a new AnimatedSprite when obtain finds no free
 * object, and reads assets only at that point.
 */
package com.game.zmone.egylegend.effects;

import com.badlogic.gdx.utils.Pool;
import com.game.hud.AnimatedSprite;

class BombPool extends Pool
{
	BombPool(EffectManager manager)
    {
      owner=manager;
      
    }

    final EffectManager owner;	
    
	protected AnimatedSprite createBombAnimation() {
	      return new AnimatedSprite(owner.assets.getAnimation("BombAnimation"));
	    }

	@Override
	protected Object newObject() { return createBombAnimation(); }
}
