/*
 * When an effect ends, relinks the owner rail's balls at the reported index, then resumes the
 * rail.
 */
package com.game.zmone.egylegend.rail;

import com.game.hud.EffectEndListener;

class StageCallback implements EffectEndListener
{
	final BallRail owner;

	StageCallback(BallRail rail)
	{
		this.owner = rail;
	}

	@Override
	public void onEnd(int index)
	{
		this.owner.linkBalls(null, null, index);
		this.owner.onResume();
	}
}
