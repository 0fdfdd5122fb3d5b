package com.game.hud;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Pool;

import java.util.Iterator;
import java.util.LinkedList;

/**
 * The Class EffectManager.
 * 
 * 管理量feffect效果动画
 */

public class EffectManager {
	
	/** The instances. */
	private static EffectManager[] instances={new EffectManager(),
		new EffectManager(),new EffectManager(),
		new EffectManager(),new EffectManager(),
		new EffectManager(),new EffectManager(),
		new EffectManager(),
	};
	
	/** The effects. */
	private LinkedList effects=new LinkedList();
	
	
	/** The tweens. */
	private aurelienribon.tweenengine.TweenManager tweens=new aurelienribon.tweenengine.TweenManager();
	
	/** The pool. */
	private Pool pool;

	/**
	 * Clear all.
	 */
	public static void clearAll(){
		// Only the first six of the eight managers are covered by this and the other loops.
		for(int i=0;i<6;i++)
		instances[i].reset();
	}
	
	/**
	 * Update all.
	 *
	 * @param delta the delta
	 */
	public static void updateAll(float delta){
		for(int i=0;i<6;i++)
		instances[i].update(delta);
		
	}
	
	/**
	 * Draw all.
	 *
	 * @param batch the batch
	 */
	public static void drawAll(SpriteBatch batch){
		for(int i=0;i<6;i++)
		instances[i].draw(batch);
		
	}
	
	/**
	 * Clears all pools.
	 */
	public static void clearPools(){
		for(int i=0;i<6;i++)
		instances[i].freePool();
		
	}
	/**
	 * Gets the default manager.
	 *
	 * @return the default
	 */
	public static EffectManager getDefault(){
		return getInstance(0);
	}
	
	/**
	 * Gets the instance of EffectManager at the given index.
	 *
	 * @param index the index
	 * @return the instance of EffectManager
	 */
	public static EffectManager getInstance(int index){
		
		// Indexes outside 0..7 throw; the slots start filled, so the null branch only refills a
		// cleared slot.
		if(instances[index]==null){
			instances[index]=new EffectManager();
			return instances[index];
		}else{
			
			return instances[index];
		}
		
	}

	/**
	 * Instantiates a new effect manager.
	 */
	private EffectManager(){
		// Every manager registers the same accessor again; registration is keyed by class.
		aurelienribon.tweenengine.Tween.registerAccessor(Effect.class, new ParticleAccessor());
		
	}
	
	/**
	 * Adds an effect.
	 *
	 * @param e the effect
	 * @return the effect manager
	 */
	public EffectManager add(Effect e){
		effects.add(e);
		return this;
	}

	/**
	 * Sets the pool.
	 *
	 * @param pool the pool to set
	 */
	public void setPool(Pool pool) {
		this.pool = pool;
	}

	/**
	 * Start effect.
	 *
	 * @param target the target
	 * @param x the x
	 * @param y the y
	 * @param duration the duration
	 */
	public void startEffect(Effect target,float x,float y,float duration){
		// Marks the effect started before the tween runs.
		target.setStarted(true);
		// linear move to (x, y), then mark the effect as done when the tween completes
		aurelienribon.tweenengine.Tween.to(target, 1,duration)
		.target(x,y)
		.ease(aurelienribon.tweenengine.equations.Linear.INOUT)
		.start(tweens)
		.setCallback(new EffectTweenListener(this));
		
		
	}
	
	/**
	 * Update.
	 *
	 * @param dt the dt
	 */
	public void update(float dt){
		// Tweens advance first, so an effect finished by its tween is removed in the same frame.
		tweens.update(dt);
		if(effects.isEmpty()) return;
		Iterator it=effects.iterator();
		while(it.hasNext()){
			Effect effect=(Effect) it.next();
			boolean end=effect.update(dt);
			if(end){
				// Removed through the iterator so the loop can keep going.
				it.remove();
				if(effect.getListener()!=null){
					effect.getListener().onEnd(effect.getType());
				}
				if(pool!=null){
					// Freeing calls reset, which clears the listener, so the listener is called
					// first.
					pool.free(effect);
				}
				
			}
			
		}		
		
	}
	
	/**
	 * Draw.
	 *
	 * @param batch the batch
	 */
	public void draw(SpriteBatch batch){
		
		// get(i) on a LinkedList walks the list each time, so this loop grows quadratically with
		// size.
		for(int i=0;i<effects.size();i++){
			((Effect)effects.get(i)).draw2(batch);
		}
	}
	
	/**
	 * Reset.
	 */
	public void reset(){
		// Effects are dropped without being freed to the pool.
		effects.clear();
		tweens.killAll();
	}
	
	/**
	 * Free pool.
	 */
	public void freePool(){
		if(pool!=null){
			pool.clear();
		}
		
	}
	
	public LinkedList<Effect> getEffects(){
		return effects;
	}
	

	
}
