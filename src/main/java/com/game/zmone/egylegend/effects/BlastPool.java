package com.game.zmone.egylegend.effects;

import com.badlogic.gdx.utils.Pool;
import com.game.hud.AnimatedEffect;

/**
 * Builds blast animations on demand from the owner's loaded assets.
 */
class BlastPool extends Pool
{
    BlastPool(EffectManager manager)
    {
      owner=manager;
      
    }

    final EffectManager owner;
    
    protected AnimatedEffect createBlastAnimation() {
      return new AnimatedEffect(owner.assets.getAnimation("BlastAnimation"));
    }

    @Override
    protected Object newObject() { return createBlastAnimation(); }  
}
