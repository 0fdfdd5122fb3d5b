package com.game.hud;

/**
 * Tween accessor for Effect; type 1 tweens the x and y target position.
 */
public class ParticleAccessor implements a.a.k<Effect> {

	@Override
	public int a(Effect target, int tweenType,float[] returnValues) {
		switch (tweenType) {
		case 1: // position
			returnValues[0] = target.getX();
			returnValues[1] = target.getY();
			
			return 2;
		
		default: return -1;
		}
	}

	@Override
	public void b(Effect target, int tweenType, float[] newValues) {
		switch (tweenType) {
		
		// Writes to the effect's target through setTarget.
		case 1: target.setTarget(newValues[0], newValues[1]); break;

		default: break;
		}
	}
}
