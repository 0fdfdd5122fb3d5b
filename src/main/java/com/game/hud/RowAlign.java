/*
 * Selects how DigitDisplay.draw2 places the icon relative to the digits.
 */
package com.game.hud;

public enum RowAlign {
	LEFT,
	LEFT_RIGHT,
	TOP_BOTTOM
}
