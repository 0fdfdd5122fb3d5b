package com.game.hud;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Pool.Poolable;

/**
 * The Class Effect.
 * 特效动画Ｆａｃａｄｅ
 */
public abstract class Effect implements Poolable{
		
	/** The listener. */
	protected EffectEndListener listener;	
	
	/** The type. */
	protected int type=0;
	
	/** The x. */
	protected float x;
	
	/** The y. */
	protected float y;
	
	/** The tint. */
	private Color tint;
	
	/** The finished flag. */
	private boolean finished;
	
	/** The started. */
	private boolean started=false;
	
	/** The lifetime. */
	protected float lifetime=9999;
	
	/**
	 * Gets the type.
	 *
	 * @return the type
	 */
	public int getType() {
		return type;
	}

	/**
	 * Sets the target.
	 *
	 * @param x the x
	 * @param y the y
	 */
	public void setTarget(float x,float y){
		this.x=x;
		this.y=y;
	}

	/**
	 * Sets the type.
	 *
	 * @param type the new type
	 */
	public void setType(int type) {
		this.type = type;
	}

	/**
	 * Sets the tint.
	 *
	 * @param tint the new tint
	 */
	public void setTint(Color tint) {
		this.tint = tint;
	}

	/**
	 * Draw2.
	 *
	 * @param batch the batch
	 */
	public abstract void draw2(SpriteBatch batch);
	
	
	/**
	 * Update.
	 *
	 * @param deltaTime the delta time
	 * @return true, if the effect is over
	 */
	public boolean update(float deltaTime){
		
		// Returns finished; true here means the effect has ended.
		return finished;
		
	}
	
	/**
	 * On done.
	 *
	 * @param done the done
	 */
	public void onDone(boolean done){
		
	}
		
	/**
	 * Gets the listener.
	 *
	 * @return the listener
	 */
	public EffectEndListener getListener() {
		return listener;
	}

	/**
	 * Sets the finished flag.
	 *
	 * @param finished the new finished flag
	 */
	public void setFinished(boolean finished) {
		this.finished = finished;
	}

	/**
	 * Sets the cancelled.
	 *
	 * @param canceled the new cancelled
	 */
	public void setCancelled(boolean canceled) {
		this.cancelled = canceled;
	}

	/** The cancelled. */
	private boolean cancelled=false;
	/**
	 * Checks if is started.
	 *
	 * @return true, if is started
	 */
	public boolean isStarted() {return started;	}
	
	/**
	 * Gets the x.
	 *
	 * @return the x
	 */
	public float getX() {return x;	}

	/**
	 * Sets the started.
	 *
	 * @param started the new started
	 */
	public void setStarted(boolean started) {
		this.started = started;
	}

	/**
	 * Gets the y.
	 *
	 * @return the y
	 */
	public float getY() {return y;	}

	/**
	 * Sets the listener.
	 *
	 * @param l the new listener
	 */
	public void setListener(EffectEndListener l){
		this.listener=l;
	}
	
	/**
	 * Checks if is cancelled.
	 *
	 * @return true, if is cancelled
	 */
	public boolean isCancelled() {
		return cancelled;
	}

	/* (non-Javadoc)
	 * @see com.badlogic.gdx.utils.Pool.Poolable#reset()
	 */
	@Override
	public void reset() {
		started=false;
		cancelled=false;
		type=0;
		finished=false;
		listener=null;
		// 9999 is the default lifetime, matching the field's initial value.
		lifetime=9999;
		tint=null;
	}
}
