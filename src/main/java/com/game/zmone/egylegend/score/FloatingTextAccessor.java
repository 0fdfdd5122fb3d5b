/*
 * Lets the tween engine read and write FloatingText values: type 4 covers x, y and alpha, type 3
 * only x and y.
 */
package com.game.zmone.egylegend.score;

import aurelienribon.tweenengine.TweenAccessor;

public class FloatingTextAccessor implements TweenAccessor{

	public int read(FloatingText target, int tweenType, float[] returnValues) {
		// Other tween types return -1 and copy nothing; write likewise ignores them.
		int rtn=-1;
		switch (tweenType) {
		case 4:
			returnValues[0]=target.getX();
			returnValues[1]=target.getY();
			returnValues[2]=target.getAlpha();
			rtn=3;
			break;
		case 3:
			returnValues[0]=target.getX();
			returnValues[1]=target.getY();
			rtn=2;
			break;
		}
		return rtn;
	}

	/**
	 * The raw accessor interface passes Object, so a target that is not a FloatingText throws
	 * ClassCastException.
	 */
	@Override
	public int getValues(Object target, int tweenType, float[] returnValues) {
		return read((FloatingText)target, tweenType, returnValues);
	}

	public void write(FloatingText target, int tweenType, float[] newValues) {
		switch (tweenType) {
		case 4:
			target.setState(newValues);
			break;
		case 3:
			target.setPosition(newValues);
			break;

		}

	}

	@Override
	public void setValues(Object target, int tweenType, float[] newValues) {
		write((FloatingText)target, tweenType, newValues);
	}
}
