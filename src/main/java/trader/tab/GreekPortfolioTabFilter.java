/*
 * Tab predicate that, when Tab.flowGuard() is non-null, accepts a GreekPortfolioTab only if its
 * contract is not empty, the contract key equals the given title and its state is not locked.
 * Every other tab is rejected.
 */
package trader.tab;

import feature.greekportfolio.GreekPortfolioTab;

import jclient.Contract;

import jutils.Utils;

class GreekPortfolioTabFilter implements TabPredicate {
	final String originalTitle;
	final TabFrameFactory factory;

	GreekPortfolioTabFilter(TabFrameFactory factory,
		String originalTitle)
	{
		this.factory = factory;
		this.originalTitle = originalTitle;
	}

	@Override
	public boolean matches(Tab tab) {
		Utils[] guard = Tab.flowGuard();
		// With a null guard the result is only whether the tab is a GreekPortfolioTab.
		boolean instanceOf = tab instanceof GreekPortfolioTab;
		if (guard != null) {
			if (instanceOf) {
				GreekPortfolioTab gpTab = (GreekPortfolioTab) tab;
				instanceOf = Contract.isEmpty(gpTab.contract());
				if (guard != null) {
					if (instanceOf)
						return false;
					instanceOf = Utils
							.equal(originalTitle,
									gpTab.contract().getKey());
				}
				if (guard != null) {
					if (!instanceOf)
						return false;
					instanceOf = gpTab
						.state().isLocked();
				}
				if (guard == null)
					return instanceOf;
				if (!instanceOf)
					return true;
				instanceOf = false;
				return instanceOf;
			}
			instanceOf = false;
		}
		return instanceOf;
	}
}
