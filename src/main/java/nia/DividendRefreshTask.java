/*
 * Rebuilds the dividend tick of a market data hub. It first unregisters the current tick. Then,
 * only while the hub is subscribed, it creates a new tick from the registry's dividends for the
 * hub's contract, registers it on the observed contract's tick service and refreshes the ticker.
 * Registration and unregistration both use the key of the tick bound to the observed contract.
 */
package nia;

import feature.dividends.DividendData;

/**
 * Used to refresh dividends
 */
class DividendRefreshTask implements Runnable
{
	final MarketDataHub owner;

	DividendRefreshTask(MarketDataHub owner)
	{
		this.owner = owner;
	}

	@Override
	public void run()
	{
		// A destroyed hub is left untouched.
		if ( MarketDataHub.isDestroyed(owner) ) return;

		// The old tick is removed and cleared before the subscription check, so a hub that is no
		// longer subscribed ends with no dividend tick at all.
		if ( MarketDataHub.getDividendTick(owner) != null )
		{
			MarketDataHub.getObservedContract(owner).getTickService().unregister(MarketDataHub.getDividendTick(owner),
					MarketDataHub.getDividendTick(owner).forContract(MarketDataHub.getObservedContract(owner)).getKey());

			MarketDataHub.setDividendTick(owner, null);
		}

		if ( !MarketDataHub.isSubscribed(owner) ) return;

		int tickType = MarketDataHub.getDividendTickType(owner);

		DividendData dividends = MarketDataHub.getRegistry(owner).getDividends(MarketDataHub.getContractId(owner));

		// The new tick is built from the hub's tick type and the observed contract's symbol and
		// expiry date.
		MarketDataHub.setDividendTick(owner, //
				MarketDataHub.createDividendTick(owner, tickType, MarketDataHub.getObservedContract(owner).getSymbol(),
						MarketDataHub.getObservedContract(owner).getExpiryDate(), dividends));

		MarketDataHub.getObservedContract(owner).getTickService().register(MarketDataHub.getDividendTick(owner),
				MarketDataHub.getDividendTick(owner).forContract(MarketDataHub.getObservedContract(owner)).getKey());

		// The ticker is refreshed only after the new tick is registered.
		MarketDataHub.getObservedContract(owner).getTicker().refresh();
	}
}
