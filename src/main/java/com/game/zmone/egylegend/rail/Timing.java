/*
 * Holds the offset, step, duration and loop flag for one rail speed; only step and duration can be
 * read back, and AnchorPath picks among five of them.
 */
package com.game.zmone.egylegend.rail;

/*
 * This class defines a timing for the rail movement
 */
public class Timing
{
	private float duration;
	private float offset;
	private int step;
	private boolean loop;
	private boolean active = true;

	public Timing(float offset, int step, float duration, boolean loop)
	{
		this.step = step;
		this.duration = duration;
		this.loop = loop;
		this.offset = offset;
	}

	public int getStep()
	{
		return this.step;
	}

	public float getDuration()
	{
		return this.duration;
	}
}
