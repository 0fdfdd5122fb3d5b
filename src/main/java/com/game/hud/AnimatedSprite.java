/*
 * Draws and times one animation as an Effect, placing the current frame with
 * GeometryUtil.centerSprite at getX(), getY(). While isStarted() is true, the frames loop, and
 * update reports done once stateTime passes lifetime. Otherwise the animation plays once, and
 * update reports done when it has finished, first notifying the listener.
 */
package com.game.hud;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;

public class AnimatedSprite extends Effect {

	private float stateTime = 0;
	private Animation animation;

	public AnimatedSprite(Animation animation) {
		this.animation = animation;
	}

	@Override
	public void draw2(SpriteBatch batch) {

		Sprite currentSprite = (Sprite) animation.getKeyFrame(stateTime, isStarted());
		GeometryUtil.centerSprite(currentSprite, getX(), getY());
		currentSprite.draw(batch);
	}

	@Override
	public void onDone(boolean ok) {
		if (ok) {
			// Clearing started moves update into the play-once branch, which then tests
			// isAnimationFinished at this large stateTime.
			stateTime = 99999;
			setStarted(false);
		}
	}

	@Override
	public boolean update(float t) {

		stateTime += t;
		boolean done = false;

		if (!isStarted()) {
			boolean finished = animation.isAnimationFinished(stateTime);

			if (finished) {
				if (getListener() != null)
					getListener().onEnd(getType());
			}
			done = finished;
		} else {
			if (stateTime > lifetime) {
				done = true;
			} else {
				done = false;
			}
		}
		return done;
	}

	public Rectangle getBoundingBox() {
		Sprite currentFrame = (Sprite) animation.getKeyFrame(stateTime, isStarted());
		return currentFrame.getBoundingRectangle();
	}

	@Override
	public void reset() {
		super.reset();
		stateTime = 0;
	}

}
