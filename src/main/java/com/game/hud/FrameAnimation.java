package com.game.hud;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Sprite;

/**
 * One "Animation" manifest entry of an AnimationLoader: its frames and frame duration.
 */
class FrameAnimation {
	float frameDuration;
	Sprite[] frames;

	FrameAnimation(AnimationLoader owner) {
	}

	Animation createAnimation() {
		return new Animation<Sprite>(frameDuration, frames);
	}
}
