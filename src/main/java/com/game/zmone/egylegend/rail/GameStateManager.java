package com.game.zmone.egylegend.rail;

import com.game.zmone.egylegend.bubble.Bubble;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Holds the current game state, counts down timed states back to normal, and fans bubble events
 * out to every registered rail.
 */
public class GameStateManager
{
	private GameState state;
	private float timer;// when certain time pass, we should set the state to
						// normal
	private ArrayList listeners;

	public GameStateManager()
	{
		state = GameState.TitleState;
		timer = -1;
		listeners = new ArrayList();
	}

	public void reset()
	{
		listeners.clear();
		state = GameState.TitleState;
	}

	// Just for speeding/slowing/pausing
	public void update(float delta)
	{
		// A timer of zero or below means no countdown is running, so states set without a duration
		// never revert here.
		if (timer > 0)
		{
			timer -= delta;
			if (timer <= 0)
			{
				resumeNormal();
			}
		}
	}

	public void dispatchEvent(Bubble bubble)
	{
		for (int i = 0; i < listeners.size(); i++)
		{
			((BallRail) listeners.get(i)).removeBallsNear(bubble);
		}
	}

	public void addListener(BallRail rail)
	{
		listeners.add(rail);
	}

	public void setState(GameState _state)
	{
		// Any state not named below keeps zero, except GameOverState which keeps zero too; only
		// the last branch sets -1.
		float runningTimer = this.timer;
		this.timer = 0;
		if (_state == GameState.FastState)
		{
			this.timer = 3.0F;
		}
		else if (_state == GameState.SlowState)
		{
			this.timer = 5.0F;
		}
		else if (_state == GameState.PauseState)
		{
			this.timer = 5.0F;
		}
		else if (_state == GameState.BackState)
		{
			this.timer = 5.0F;
		}
		else if (_state == GameState.SuccessState)
		{
			// Ends at -1 so update() never runs a countdown for this state.
			this.timer = 0;
			this.timer -= 1;
			// the state only changes once every rail is finished
			Iterator iterator = listeners.iterator();
			while (iterator.hasNext())
			{
				if (!((BallRail) iterator.next()).isFinished())
				{
					// Returning early keeps the state and its running countdown; the caller must
					// retry once every rail is finished.
					this.timer = runningTimer;
					return;
				}
			}
		}
		else if (_state == GameState.GamePassState)
		{
			this.timer = 0;
			this.timer -= 1;
			// the state only changes once every rail is over its limit
			Iterator iterator2 = listeners.iterator();
			while (iterator2.hasNext())
			{
				if (!((BallRail) iterator2.next()).isOverLimit())
				{
					// Same early return as above: the old state keeps its countdown.
					this.timer = runningTimer;
					return;
				}
			}
		}
		else if (_state != GameState.GameOverState)
		{
			this.timer = -1;
		}
		state = _state;
	}

	public boolean isPlaying()
	{
		// Every other state, including the end states, counts as playing.
		if (state == GameState.TitleState || state == GameState.OverState
				|| state == GameState.InitState)
		{
			return false;
		}
		return true;
	}

	public boolean isMoving()
	{
		if (this.state == GameState.NormalState
				|| this.state == GameState.BackState
				|| this.state == GameState.SlowState
				|| this.state == GameState.FastState
				|| this.state == GameState.PauseState)
		{
			return true;
		}
		return false;
	}

	public ArrayList<BallRail> getListeners()
	{
		return listeners;
	}

	public GameState getState()
	{
		return state;
	}

	public void resumeNormal()
	{
		// Only the timed states revert; an end state reached meanwhile is kept.
		if (this.state == GameState.BackState
				|| this.state == GameState.FastState
				|| this.state == GameState.SlowState
				|| this.state == GameState.PauseState)
		{
			this.state = GameState.NormalState;
		}
	}

}
