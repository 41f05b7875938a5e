/*
 * Stops price data for a market data hub that is subscribed but no longer in use. It removes the
 * hub's contract id from the registry's observed ids, stops the mark price if enabled and detaches
 * the quote, price, tick and dividend listeners. For an aggregated observed contract, every hub
 * registered under the aggregate id has that contract replaced with null; otherwise the hub itself
 * is released. The hub is marked unsubscribed last.
 */
package nia;

import com.ib.jolt.ref.contract.ContractID;
import com.ib.jolt.util.log.LogWriter;

/**
 * Used to unsubscribe price and the listeners of the hub
 * 
 */
class UnsubscribeTask implements Runnable
{
	final MarketDataHub owner;

	UnsubscribeTask(MarketDataHub owner)
	{
		this.owner = owner;
	}

	@Override
	public void run()
	{
		if ( MarketDataHub.isSubscribed(owner) && !MarketDataHub.isInUse(owner) )
		{
			// Without an observed contract the task returns before any step, and the hub stays
			// marked as subscribed.
			if ( MarketDataHub.getObservedContract(owner) == null ) return;

			LogWriter.Debug(owner, "Unsubscribe price", MarketDataHub.getName(owner), MarketDataHub.getContractId(owner));

			MarketDataHub.getRegistry(owner).getObservedIds().remove(MarketDataHub.getContractId(owner));

			if ( MarketDataHub.isMarkPriceEnabled(owner) ) MarketDataHub.stopMarkPrice(owner);

			// Listeners are detached from the quote source, the subscriber, the ticker and the
			// tick service before the contract is replaced or released.
			MarketDataHub.getQuoteSource(owner).removeListener(MarketDataHub.getQuoteListener(owner));

			MarketDataHub.getMarketDataContext(owner).getSubscriber().setSubscribed(MarketDataHub.getObservedContract(owner),
					MarketDataHub.getPriceListener(owner), false);

			MarketDataHub.getObservedContract(owner).getTicker().removeListener(MarketDataHub.getTickListener(owner));

			MarketDataHub.getObservedContract(owner).getTickService().removeListener(MarketDataHub.getTickListener(owner));
			MarketDataHub.getObservedContract(owner).getTickService().removeListener(MarketDataHub.getDividendListener(owner));

			if ( MarketDataHub.isAggregated(MarketDataHub.getObservedContract(owner)) )
			{
				// These hubs are found under the observed contract's aggregate conid, not under
				// this hub's own contract id.
				ContractID aggregateUTecId = new ContractID(MarketDataHub.getObservedContract(owner).getAggregateConid());

				for ( MarketDataHub n : MarketDataHub.getRegistry(owner).getHubs(aggregateUTecId) )
				{
					MarketDataHub.replaceContract(n, MarketDataHub.getObservedContract(owner), null);
				}
			}
			else
			{
				MarketDataHub.release(owner);
			}

			// Set only after every removal step has run.
			MarketDataHub.setSubscribed(owner, false);
		}
	}
}
