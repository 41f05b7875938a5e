package com.ib.support.indicator;

/**
 * A listener that ignores every point; used where a listener is required but nothing listens.
 */
class NoOpListener implements IndexTimeListener
{
	@Override
	public void onPoint(int sampleIndex, long seriesTime)
	{
		// nothing listens
	}

	@Override
	public String toString()
	{
		return "IndexTimeListener.NO_OP";
	}
}
