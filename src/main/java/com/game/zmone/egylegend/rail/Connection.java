/*
 * Links two bubbles of a rail. It is blocked when their numbers differ by more than 54, and clear
 * unless the bubble just before to in the owner's list is not touching it.
 */
package com.game.zmone.egylegend.rail;

import com.game.zmone.egylegend.bubble.Bubble;

class Connection
{
	final BallRail owner;
	private boolean blocked;
	int order;
	boolean active;
	Bubble from;
	Bubble to;

	public Connection(BallRail ownerRail, Bubble _old, Bubble _new, int index)
	{
		this.owner = ownerRail;
		this.blocked = false;
		this.order = 0;
		this.active = true;
		this.from = _old;
		this.to = _new;
		this.order = index;
		if (Math.abs(this.from.getNumber() - this.to.getNumber()) > 54)
		{
			this.blocked = true;
		}
	}

	public boolean isBlocked()
	{
		return this.blocked;
	}

	public boolean isClear()
	{
		// A to that is missing from the list (idx -1) or at its front counts as clear.
		int idx = this.owner.balls.indexOf(this.to);
		// only when color is the kept same, it is clear
		if (idx > 0)
		{
			Bubble b = this.owner.balls.get(idx - 1);
			if (!b.isTouching(to))
			{
				return false;
			}
		}

		return true;
	}
}
