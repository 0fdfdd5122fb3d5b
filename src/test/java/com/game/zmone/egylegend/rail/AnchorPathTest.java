/*
 * Builds small paths from eight (x, y, z) points read as groups of cubic control points. It checks
 * that the anchors fall about one unit apart along the curves and carry a heading in degrees. It
 * also checks that a segment marked with z 1 becomes a gap, and that the chain's step drops after
 * four fifths of the path.
 */
package com.game.zmone.egylegend.rail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AnchorPathTest {

	/** Two straight cubic segments, (100,240) to (400,240) and on to (400,360); z 1 marks a segment start. */
	private static AnchorPath path(double z1, double z2) {
		// Points 0 to 3 make the first segment and points 3 to 6 the second; the lone eighth point
		// cannot start a full group.
		double[][] points = {{100, 240, z1}, {200, 240, 0}, {300, 240, 0}, {400, 240, z2}, {400, 280, 0},
				{400, 320, 0}, {400, 360, 0}, {500, 500, 0}};
		Vector v = new Vector();
		for (double[] point : points) {
			v.add(point);
		}
		return new AnchorPath(v);
	}

	@Test
	public void anchorsFollowTheSegmentsOneUnitApartFromTheFirstPointToTheLast() {
		AnchorPath path = path(0, 0);
		// 300 units along x plus 120 along y give 420 anchors, plus the closing point makes 421,
		// within 2.
		assertEquals("300 + 120 units; the last, short group of points is left out", 421, path.getAnchorCount(), 2);
		for (int i = 0; i < path.getAnchorCount() - 1; i++) {
			float[] anchor = path.getAnchor(i);
			// The distance from the start: the first 300 anchors lie on the run along x and the
			// rest on the run along y.
			float along = i < 300 ? anchor[0] - 100 : 300 + anchor[1] - 240;
			assertEquals("anchor " + i + " lies one unit on per anchor", i + 1, along, 1);
		}
		float[] last = path.getAnchor(path.getAnchorCount() - 1);
		assertEquals("the last point closes the path", 400, last[0], 0.01);
		assertEquals(360, last[1], 0.01);
		assertEquals("heading along x", 0, path.getAnchor(150)[2], 0.1);
		assertEquals("heading along y", 90, path.getAnchor(350)[2], 0.1);
		// Both out-of-range indices give the same array, with x -100.
		assertSame("off the path", path.getAnchor(-1), path.getAnchor(path.getAnchorCount()));
		assertEquals(-100, path.getAnchor(-1)[0], 0);
		assertFalse(path.isInGap(150));
	}

	@Test
	public void aMarkedSegmentIsAGapWidenedBy72OnEachSide() {
		AnchorPath path = path(1, 1);
		assertEquals(1, path.getGaps().size());
		assertTrue(path.isInGap(150));
		// The marked first segment runs from 0 to 300, and widening it by 72 gives an end at 372,
		// so 360 is inside the gap and 380 is not.
		assertTrue(path.isInGap(360));
		assertFalse(path.isInGap(380));
	}

	@Test
	public void theChainSlowsDownOverTheLastFifthOfThePath() {
		AnchorPath path = path(0, 0);
		// With 421 anchors, 0.8 * 421 = 336.8, cut to 336, so anchor 335 still has step 2 and
		// anchor 336 has step 1.
		int fourFifths = (int) (0.8 * path.getAnchorCount());
		assertEquals(2, path.selectTiming(fourFifths - 1, 0).getStep());
		assertFalse(path.isDone());
		assertEquals(1, path.selectTiming(fourFifths, 0).getStep());
		assertTrue(path.isDone());
	}
}
