/*
 * Counts steps toward a limit, 30 by default, and reports finished once count reaches it. Setting
 * a period, 20 by default, resets the count to zero; the copy constructor copies limit, period and
 * count.
 */
package com.game.zmone.egylegend.rail;

public class StepCounter
{
	public StepCounter(StepCounter other)
	{
		limit = other.limit;
		period = other.period;
		count = other.count;
	}

	public StepCounter()
	{

	}

	public int getPeriod()
	{
		return period;
	}

	public void setLimit(int limit)
	{
		this.limit = limit;
	}

	public int getCount()
	{
		return count;
	}

	public void setPeriod(int period)
	{
		this.period = period;
		this.count = 0;
	}

	public int getLimit()
	{
		return limit;
	}

	public void setCount(int count)
	{
		this.count = count;
	}

	private int limit = 30;
	private int period = 20;
	private int count = 0;

	public boolean isFinished()
	{
		if (count >= limit)
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	public void increment()
	{
		count += 1;
	}
}
