/*
 * Draws one of eight sprites centred on a bubble, shrinking it from scale 2.0 and fading it on a
 * fixed tick until the scale reaches 0.5. setBall must be called before draw2, which reads the
 * bubble's centre on every draw.
 */
package com.game.zmone.egylegend.effects;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.game.hud.Effect;
import com.game.hud.GeometryUtil;
import com.game.zmone.egylegend.bubble.Bubble;

public class BallEffect extends Effect {
	private Sprite[] frames;
	private int frameIndex;
	private float scale;
	private Bubble ball;	
	private float elapsed;
	/**
	 * A private copy of white, so lowering its alpha never changes the shared Color.WHITE.
	 */
	private Color fadeColor = new Color(Color.WHITE);
	
	/**
	 * Restores scale, timer and alpha for reuse from the pool. frameIndex is not reset.
	 */
	@Override
	public void reset() {
		super.reset();
		scale = 2.0F;
		elapsed = 0.0F;
		fadeColor.a = 1.0F;
	}

	public void setBall(Bubble ball) {
		this.ball = ball;
	}

	public BallEffect(Sprite backSprite, Sprite aimSprite,
			Sprite slowSprite, Sprite arrowSprite,
			Sprite clearSprite, Sprite lightSprite,
			Sprite pauseSprite, Sprite bombSprite) {
		this.frames = new Sprite[8];
		this.frameIndex = 0;
		this.scale = 2.0F;
		this.elapsed = 0.0F;
		this.frames[0] = backSprite;
		this.frames[1] = aimSprite;
		this.frames[2] = slowSprite;
		this.frames[3] = arrowSprite;
		this.frames[4] = clearSprite;
		this.frames[5] = lightSprite;
		this.frames[6] = pauseSprite;
		this.frames[7] = bombSprite;
	}

	@Override
	public void draw2(SpriteBatch batch) {
		GeometryUtil.centerSprite(this.frames[this.frameIndex],
				this.ball.getCenterX(), this.ball.getCenterY());
		this.frames[this.frameIndex].setScale(this.scale);
		this.frames[this.frameIndex].setColor(fadeColor);
		this.frames[this.frameIndex].draw(batch);
	}

	@Override
	public boolean update(float delta) {
		this.elapsed += delta;

		// Shrink and fade about 30 times per second
		if (this.elapsed > 0.03333334F) {
			// Setting elapsed to zero instead of subtracting the interval drops any surplus time,
			// so there is at most one tick per update call.
			this.elapsed = 0.0F;
			this.scale -= 0.02F;
			this.fadeColor.a-=0.01f;
		}

		// Starting at 2.0 and losing 0.02 per tick, the scale takes about 75 ticks (roughly 2.5 s)
		// to reach 0.5, and by then alpha is down to about 0.25.
		return this.scale <= 0.5F;
	}	
}
