/*
 * Matches an AlgoTraderTab whose model source is the given owner, compared by reference rather
 * than equals. With a non-null Tab.flowGuard(), any other tab type is rejected.
 */
package trader.tab;

import feature.algotrader.AlgoTraderTab;

import jclient.ContractSource;

import jutils.Utils;

class OwnerTabFilter implements TabPredicate {
	final ContractSource owner;
	final TabFrameFactory factory;

	OwnerTabFilter(TabFrameFactory factory,
		ContractSource owner)
	{
		this.factory = factory;
		this.owner = owner;
	}

	@Override
	public boolean matches(Tab tab) {
		Utils[] guard = Tab.flowGuard();
		Tab candidate = tab;
		if (guard != null) {
			if (!(candidate instanceof AlgoTraderTab))
				return false;
			candidate = tab;
		}
		return ((AlgoTraderTab) candidate).model().source() == owner;
	}
}
