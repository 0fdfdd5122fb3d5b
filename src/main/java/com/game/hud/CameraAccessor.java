/*
 * Lets the tween engine animate an OrthographicCamera's zoom as a single value, so zoom changes
 * can be eased over time rather than set at once.
 */
package com.game.hud;

import com.badlogic.gdx.graphics.OrthographicCamera;

public class CameraAccessor implements aurelienribon.tweenengine.TweenAccessor<OrthographicCamera> {

	@Override
	public int getValues(OrthographicCamera target, int tweenType,float[] returnValues) {
		switch (tweenType) {
		case 1: // zoom
			returnValues[0] = target.zoom;
			
			return 1;
		
		// Tween type 1 is the only one handled, and it covers zoom alone.
		default: return -1;
		}
	}

	@Override
	public void setValues(OrthographicCamera target, int tweenType, float[] newValues) {
		switch (tweenType) {
		case 1: target.zoom=(newValues[0]);break;

		default: break;
		}
	}
}
