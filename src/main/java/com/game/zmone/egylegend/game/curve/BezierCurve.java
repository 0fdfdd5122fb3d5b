package com.game.zmone.egylegend.game.curve;

/**
 * One coordinate of a cubic Bezier segment, given by its 4 control values.
 */
public class BezierCurve
{
	public static final double SCALE = 1.0;

	private double scale;
	private double[] c;

	public BezierCurve(double scale, double[] c)
	{
		this.scale = scale;
		// Cloned, so later changes to the caller's array do not move the curve.
		this.c = c.clone();
	}

	/** Not clamped: AnchorPath reads t a step past 1. */
	public double pointAt(double t)
	{
		double u = 1 - t;
		// t=0 gives scale*c[0] and t=1 gives scale*c[3]; with c = {0,1,2,3}, t=0.5 gives 1.5.
		return scale * (u * u * u * c[0] + 3 * u * u * t * c[1] + 3 * u * t * t * c[2] + t * t * t * c[3]);
	}
}
