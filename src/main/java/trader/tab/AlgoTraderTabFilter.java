/*
 * Tab predicate that, when Tab.flowGuard() returns non-null, accepts only AlgoTraderTab instances
 * whose contract counts as empty under Contract.isEmpty.
 */
package trader.tab;

import feature.algotrader.AlgoTraderTab;

import jclient.Contract;

import jutils.Utils;

class AlgoTraderTabFilter implements TabPredicate {
	final TabFrameFactory factory;

	AlgoTraderTabFilter(TabFrameFactory factory)
	{
		this.factory = factory;
	}

	@Override
	public boolean matches(Tab tab) {
		// With a null guard the result is simply whether the tab is an AlgoTraderTab, and the
		// contract is not checked.
		Utils[] guard = Tab.flowGuard();
		boolean instanceOf = tab instanceof AlgoTraderTab;
		if (guard != null) {
			if (!instanceOf)
				return false;
			instanceOf = Contract
					.isEmpty(((AlgoTraderTab)
							tab).contract());
		}
		if (guard == null)
			return instanceOf;

		if (instanceOf)
			return true;
		instanceOf = false;
		return instanceOf;
	}
}
