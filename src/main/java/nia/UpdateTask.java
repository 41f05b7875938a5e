/*
 * Refreshes a market data hub unless it is destroyed. For an FOP observed contract it sets the
 * price factor to the inverse of the price magnifier, so a magnifier of 100 gives 0.01. It
 * schedules a mark price update when that is enabled, and calls update only when the hub reports
 * one is needed.
 */
package nia;

import jfix.ColumnFilter;

class UpdateTask implements Runnable
{
	final MarketDataHub owner;

	UpdateTask(MarketDataHub owner)
	{
		this.owner = owner;
	}

	@Override
	public void run()
	{
		if ( MarketDataHub.isDestroyed(owner) ) return;

		if ( ColumnFilter.FOP.equals(MarketDataHub.getObservedContract(owner).getType()) )
		{
			MarketDataHub.setPriceFactor(owner, 1.0 / MarketDataHub.getObservedContract(owner).getPriceMagnifier());
		}

		if ( MarketDataHub.isMarkPriceEnabled(owner) )
		{
			MarketDataHub.scheduleMarkUpdate(owner, new MarkUpdateTask(this));
		}

		if ( MarketDataHub.needsUpdate(owner) )
		{
			owner.update();
		}
	}
}
