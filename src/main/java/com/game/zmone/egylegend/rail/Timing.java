package com.game.zmone.egylegend.rail;

/*
 * This class defines a timing for the rail movement
 */
public class Timing
{
	private float duration;
	private float offset;
	private int frames;
	private boolean loop;
	private boolean active = true;

	public Timing(float offset, int frames, float duration, boolean loop)
	{
		this.frames = frames;
		this.duration = duration;
		this.loop = loop;
		this.offset = offset;
	}

	public int getFrames()
	{
		return this.frames;
	}

	public float getDuration()
	{
		return this.duration;
	}
}
