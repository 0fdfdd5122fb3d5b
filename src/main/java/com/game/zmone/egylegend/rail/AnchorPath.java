/*
 * Turns Bezier control points into anchors spaced one unit of arc apart, each with a position and
 * heading, and records marked stretches as gaps. The constructor builds the anchors, sets the
 * threshold at 80% of their count and keeps sample anchors near the end. setSprites places arrows
 * on those samples, and drawArrows moves a cursor over them once selectTiming has recorded a step
 * at or past the threshold.
 */
package com.game.zmone.egylegend.rail;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.game.hud.GeometryUtil;
import com.game.zmone.egylegend.game.curve.BezierCurve;
import com.game.zmone.egylegend.bubble.Bubble;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

/**
 * Use BezierCurve to calculate positions
 */

public class AnchorPath
{

	/**
	 * Each entry is a float[4]: x, y, heading in degrees, zero.
	 */
	private ArrayList anchors;
	private ArrayList gaps;
	private int threshold = 0;
	private int step = 0;
	private Vector points;
	ArrayList trail;
	private ArrayList samples = new ArrayList();
	private static float ratio = 0.8f;// ratio of the sampling
	private Sprite cursor;
	private ShapeRenderer shapeRenderer;
	/**
	 * Shared result for out-of-range indices, set to -100, -100 in buildAnchors; writing into it
	 * changes every later miss.
	 */
	private float[] fallback = new float[4];

	/**
	 * Indexed by speed 0 to 4; from the threshold on only timings[1] is returned.
	 */
	private Timing[] timings = new Timing[5];
	private float interval = 0.08333334F;
	private float elapsed = 0.0f;
	private int index = 0;

	public static int segmentLength = 1;

	public AnchorPath(Vector points)
	{
		anchors = new ArrayList();
		trail = new ArrayList();
		gaps = new ArrayList();
		this.points = points;
		timings[0] = new Timing(Bubble.stepTime, 2, Bubble.stepTime, false);
		timings[1] = new Timing(0.04545455F, 1, 0.04545455F, false);
		timings[2] = new Timing(Bubble.stepTime, -1, Bubble.stepTime, false);
		timings[3] = new Timing(Bubble.stepTime, 1, Bubble.stepTime, false);
		timings[4] = new Timing(0.01818182F, 4, 0.01818182F, false);
		buildAnchors();
		threshold = (int) (AnchorPath.ratio * anchors.size());
		// every 36th anchor of the last part of the path
		for (int i = anchors.size() - 252; i < anchors.size() - 18; i += 36)
		{
			// Takes indices size-252 through size-36 in steps of 36, which is seven anchors; with
			// fewer than 252 anchors the first index is negative and get throws
			// IndexOutOfBoundsException.
			samples.add((float[]) anchors.get(i));
		}
	}

	/**
	 * Reads four control points per cubic segment, stepping by three so that neighbours share an
	 * end point. Chord lengths at parameter step h are summed; when the sum reaches spacing, an
	 * anchor goes at the chord midpoint with its heading and the sum restarts at zero.
	 */
	private void buildAnchors()
	{
		double x1, x2 = 0, y1, y2 = 0;
		double[] a, b, c, d;
		double[] _x = new double[4];
		double[] _y = new double[4];
		double spacing = AnchorPath.segmentLength; // arc length between
													// consecutive anchors
		double input;
		double inputLen = 0;
		float h = 0.00002f;
		double sum = 0;
		boolean marked = false;
		boolean markingEnd = false;
		int gapStart = -1;
		this.fallback[0] = -100;
		this.fallback[1] = -100;

		for (int i = 0; i < this.points.size(); i += 3)
		{
			if (this.points.size() - i < 4)
			{
				break;
			}
			a = (double[]) this.points.elementAt(i);
			b = (double[]) this.points.elementAt(i + 1);
			c = (double[]) this.points.elementAt(i + 2);
			d = (double[]) this.points.elementAt(i + 3);
			// A third value of 1.0 opens a gap at the next anchor placed; the next segment with
			// that value closes it.
			if (a[2] == 1.0)
			{
				if (a[2] == 1.0 && marked == false) 
				{
					marked = true;
				}
				if (a[2] == 1.0 && marked && gapStart >= 0) // end of marking
				{
					markingEnd = true;
				}
			}

			_x[0] = a[0];
			_x[1] = b[0];
			_x[2] = c[0];
			_x[3] = d[0];
			_y[0] = a[1];
			_y[1] = b[1];
			_y[2] = c[1];
			_y[3] = d[1];

			BezierCurve curveX = new BezierCurve(BezierCurve.SCALE, _x);
			BezierCurve curveY = new BezierCurve(BezierCurve.SCALE, _y);

			for (input = 0; input < 1; input += h)
			{
				x1 = curveX.pointAt(input);
				y1 = curveY.pointAt(input);
				x2 = curveX.pointAt(input + h);
				y2 = curveY.pointAt(input + h);
				inputLen = Math.sqrt((x1 - x2) * (x1 - x2) + (y1 - y2)
						* (y1 - y2));
				sum += inputLen;
				if (sum >= spacing)
				{
					{
						// we know (x1, y1) and (x2, y2)
						double ax, ay, angle;
						ax = (x1 + x2) / 2.0;
						ay = (y1 + y2) / 2.0;
						angle = Math.atan2(y2 - y1, x2 - x1);
						float[] anchor = new float[] { (float) ax, (float) ay,
								(float) (angle * 180.0 / (float) Math.PI), 0.0f };
						if (marked && gapStart < 0)
						{
							gapStart = anchors.size();
						}
						this.anchors.add(anchor);
						sum = 0.0;
					}
				}
				// Fires on the closing segment's first sample, so the gap ends at the current
				// anchor count.
				if (markingEnd && gapStart >= 0) // end of marking
				{
					this.addGap(gapStart, anchors.size());
					marked = false;
					markingEnd = false;
					gapStart = -1;
				}
			}
		}
		// Ends the path at the last sampled point, with heading 0.
		anchors.add(new float[] { (float) x2, (float) y2, 0, 0 });
		System.out.print("anchor point number: " + anchors.size() + "\n");
	}

	/**
	 * Wraps index to 0 after the last sample; needs the cursor from setSprites.
	 */
	private void moveCursor()
	{
		ArrayList pathSamples = getSamples();
		if (index >= pathSamples.size())
		{
			index = 0;
		}
		float[] anchor = (float[]) pathSamples.get(index);
		this.cursor.setSize(16, 16);
		this.cursor.setOrigin(8, 8);
		this.cursor.setRotation(anchor[2]);
		GeometryUtil.centerSprite(this.cursor, anchor[0], anchor[1]);
		index++;
	}

	public int getAnchorCount()
	{
		return anchors.size();
	}

	public void addGap(int start, int end)
	{
		this.gaps.add(new int[] { start, end });
	}

	/** This function MUST be called after declaration */
	public void setSprites(Sprite arrowSprite, Sprite cursorSprite)
	{
		// Arrows sit only on the samples, not on every anchor.
		ArrayList pathSamples = getSamples();

		for (Iterator it = pathSamples.iterator(); it.hasNext();)
		{
			float[] anchor = (float[]) it.next();
			Sprite newSprite = new Sprite(arrowSprite);
			newSprite.setSize(12, 12);
			newSprite.setOrigin(6, 6);
			newSprite.setRotation(anchor[2]);
			GeometryUtil.centerSprite(newSprite, anchor[0], anchor[1]);
			this.trail.add(newSprite);
		}

		this.cursor = new Sprite(cursorSprite);
	}

	/**
	 * The cursor is drawn only once isDone, and only on the frame where elapsed passes interval.
	 */
	public void drawArrows(SpriteBatch batch, float delta)
	{
		for (int i = 0; i < trail.size(); ++i)
		{
			((Sprite) this.trail.get(i)).draw(batch);
		}
		if (this.isDone())
		{
			elapsed += delta;
			if (elapsed > interval)
			{
				moveCursor();
				elapsed = 0;
				cursor.draw(batch);
			}
		}
	}

	public float[] getAnchor(int index)
	{
		if (index >= this.anchors.size() || index < 0)
		{
			return fallback;
		}
		return (float[]) anchors.get(index);
	}

	// Records the step; from the threshold on, the second timing is always used
	public Timing selectTiming(int step, int speed)
	{
		this.step = step;
		// The speed must index 0 to 4 in timings.
		return (this.step < this.threshold) ? timings[speed] : timings[1];
	}

	public ArrayList getGaps()
	{
		return gaps;
	}

	/**
	 * Ranges are exclusive and widened by 72: gap {100, 200} covers 29 to 271.
	 */
	public boolean isInGap(int number)
	{
		boolean flag = false;
		for (int k = 0; k < gaps.size(); ++k)
		{
			if (number > ((int[]) gaps.get(k))[0] - 72
					&& number < ((int[]) gaps.get(k))[1] + 72)
			{
				flag = true;
				break;
			}
		}
		return flag;
	}

	public ArrayList getAnchors()
	{
		return anchors;
	}

	public ArrayList getSamples()
	{
		return samples;
	}

	/**
	 * Stays false until selectTiming records a step that reaches threshold.
	 */
	public boolean isDone()
	{
		return (this.step >= this.threshold);
	}
}
