/*
 * Maps the tween types 1 to 4 onto a UiSprite's x, y, position with its linked sprite, and
 * position plus uniform scale. The number each getValues case returns is how many values the
 * engine tweens.
 */
package com.game.hud;

public class SpriteAccessor implements aurelienribon.tweenengine.TweenAccessor<UiSprite> {

	@Override
	public int getValues(UiSprite target, int tweenType,float[] returnValues) {
		switch (tweenType) {
		case 1: // x
			returnValues[0] = target.getX();
			return 1;
		case 2: // y
			returnValues[0] = target.getY();
			return 1;
		// Only the first two returned values reach setPositionWithLinked, so a sprite and its
		// pressed-state image move together.
		case 3: // position, moving the linked sprite too
			returnValues[0] = target.getX();
			returnValues[1] = target.getY();
			returnValues[2] = target.getScaleX();
			
			return 2;
			
		case 4: // position and scale
			returnValues[0] = target.getX();
			returnValues[1] = target.getY();
			returnValues[2] = target.getScaleX();
			return 3;
			
		default: return -1;
		}
	}

	@Override
	public void setValues(UiSprite target, int tweenType, float[] newValues) {
		switch (tweenType) {
		case 1: target.setX(newValues[0]); break;
		case 2: target.setY(newValues[0]); break;
		case 3: target.setPositionWithLinked(newValues[0],newValues[1]); break;
		case 4: 
			target.setX(newValues[0]); 
			target.setY(newValues[1]);
			// Uses one scale for both axes, taken from the third tweened value.
			target.setScale(newValues[2]);
			break;
		default: break;
		}
	}
}
