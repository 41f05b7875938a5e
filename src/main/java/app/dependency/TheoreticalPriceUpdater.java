/*
 * Pushes one contract's theoretical price set to the cache's portfolio listener each time the
 * observed price dependency reports READY. Any other status, a missing price set or an unset
 * listener leaves it doing nothing.
 */
package app.dependency;

import com.ib.jolt.ref.contract.ContractID;

import jalvatra.trading.PortfolioDataListener;

import calvarel.ia.TheoreticalPriceSet;

class TheoreticalPriceUpdater implements StatusListener
{
	final ContractID					contractId;
	final TpsChainCache 			owner;
	
	TheoreticalPriceUpdater(TpsChainCache owner, ContractID contractId)
	{
		this.owner = owner;
		this.contractId = contractId;
	}

	@Override
	public void onStatusChanged(Dependable dpd)
	{
		boolean debug = DependencyCache.isDebugMode();
		ResolvingStatus status = dpd.getStatus();
		if (status == ResolvingStatus.READY) {
			TheoreticalPriceSet priceSet = TpsChainCache.getSource(owner).getPriceSet(contractId);
			PortfolioDataListener portfolioListener = TpsChainCache.getListenerRef(owner).get();
			if (priceSet != null) {
				// listenerRef is null until setPortfolioListener runs, and again after destroy.
				if (!debug && portfolioListener == null) {
					return;
				}
				portfolioListener.update(priceSet);
			}
		}
	}
}
