/*
 * Selects how DigitDisplayWithSymbols.draw2 places its icon relative to the digits.
 */
package com.game.hud;

public enum DigitAlign {
	LEFT,
	LEFT_RIGHT,
	TOP_BOTTOM
}
