/*
 * A pool that wraps the owner's "BlastAnimation" in a new AnimatedSprite whenever obtain finds no
 * free object.
 */
package com.game.zmone.egylegend.effects;

import com.badlogic.gdx.utils.Pool;
import com.game.hud.AnimatedSprite;

class BlastPool extends Pool
{
    BlastPool(EffectManager manager)
    {
      owner=manager;
      
    }

    final EffectManager owner;
    
    protected AnimatedSprite createBlastAnimation() {
      // Assets are read here, not in the constructor, so the pool can be built before the owner
      // sets assets.
      return new AnimatedSprite(owner.assets.getAnimation("BlastAnimation"));
    }

    @Override
    protected Object newObject() { return createBlastAnimation(); }  
}
