/*
 * Static helpers for HUD geometry: parsing numbers from an object's string form, centring a sprite
 * on a point, testing two points against a line, and testing a point against a rectangle.
 */
package com.game.hud;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;

public class GeometryUtil {

	public static float toFloat(Object obj) {
		// Throws NumberFormatException when the string is not a float, and NullPointerException
		// for null.
		return Float.parseFloat(obj.toString());
	}

	public static void centerSprite(Sprite spr, float x, float y) {
		float w = spr.getWidth();
		float h = spr.getHeight();
		spr.setPosition(x - w / 2, y - h / 2);
	}

	// True when a2 and b2 lie on opposite sides of the line through a1 and b1
	public static boolean segmentsIntersect(Vector2 a1, Vector2 b1, Vector2 a2, Vector2 b2) {
		boolean verticalA = false;
		if (a1.x == b1.x) {
			verticalA = true;
		}
		boolean verticalB = false;
		if (a2.x == b2.x) {
			verticalB = true;
		}
		// With a1b1 vertical the test uses x alone, true when a2 and b2 straddle x = a1.x or
		// either touches it: a1.x 5 with 3 and 7 gives true, with 3 and 4 false.
		if (verticalA) {
			if ((a2.x <= a1.x || b2.x <= a1.x) && (a2.x >= a1.x || b2.x >= a1.x))
				return true;
			return false;
		}
		if (!verticalA) {
			double kAC;
			if (verticalB) {
				// Same signed-distance test as the general branch; a vertical a2b2 needs no
				// special handling.
				kAC = (a1.y - b1.y) / (a1.x - b1.x);
				double d1 = a2.y - kAC * a2.x + kAC * a1.x - a1.y;
				double d2 = b2.y - kAC * b2.x + kAC * a1.x - a1.y;
				if (d1 * d2 < 0.0D)
					return true;

			} else {
				// d1 and d2 are each point's height above the line through a1 and b1; only a
				// negative product, meaning strictly opposite sides, counts, so touching gives
				// false. Example: a1 (0,0), b1 (2,2), a2 (0,1), b2 (1,0) give d1 = 1, d2 = -1,
				// true.
				double kAB = (a1.y - b1.y) / (a1.x - b1.x);
				double d1 = a2.y - kAB * a2.x + kAB * a1.x - a1.y;
				double d2 = b2.y - kAB * b2.x + kAB * a1.x - a1.y;
				if (d1 * d2 < 0.0D)
					return true;
				if (d1 * d2 >= 0.0D)
					return false;
			}
		}
		return false;
	}

	public static boolean containsPoint(Vector3 point, Rectangle bounds) {
		// Edges count as inside and z is ignored.
		if (point.x < bounds.x)
			return false;
		if (point.x > bounds.x + bounds.width)
			return false;
		if (point.y < bounds.y)
			return false;
		if (point.y > bounds.y + bounds.height)
			return false;
		return true;
	}

	public static int toInt(Object obj) {
		return Integer.parseInt(obj.toString());
	}

}
