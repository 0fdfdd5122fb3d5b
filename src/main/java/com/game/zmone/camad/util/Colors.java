package com.game.zmone.camad.util;

import android.graphics.Color;

/**
 * Text and touch colours: defaultText reads on the dark banner background, altText on the blue
 * and the white ones.
 */
public class Colors {
	/**
	 * The fields are not final, so the colours can be changed at run time.
	 */
	public static int defaultText = Color.WHITE;
	public static int altText = Color.BLACK;
	public static int pressedColor = 0xFF90CAF9;
}
