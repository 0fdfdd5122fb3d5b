/*
 * Lets the tween engine move an Effect, reading its x and y and writing them back through
 * setTarget.
 */
package com.game.hud;

public class ParticleAccessor implements aurelienribon.tweenengine.TweenAccessor<Effect> {

	@Override
	public int getValues(Effect target, int tweenType,float[] returnValues) {
		switch (tweenType) {
		case 1: // position
			returnValues[0] = target.getX();
			returnValues[1] = target.getY();
			
			// The return value tells the engine how many values this tween type uses. Here that is
			// two, x and y.
			return 2;
		
		// Any tween type other than 1 reports -1 values.
		default: return -1;
		}
	}

	@Override
	public void setValues(Effect target, int tweenType, float[] newValues) {
		switch (tweenType) {
		
		case 1: target.setTarget(newValues[0], newValues[1]); break;

		default: break;
		}
	}
}
