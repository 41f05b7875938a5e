/*
 * Accepts only client tabs, so that `CorpActionProcessor` can find the client tabs to refresh
 * after a symbol or listing change.
 */
package trader.common.data;

import jclient.ClientTab;

import trader.tab.Tab;
import trader.tab.TabPredicate;

class ClientTabFilter implements TabPredicate {
	final CorpActionProcessor owner;

	ClientTabFilter(final CorpActionProcessor owner) {
		this.owner = owner;
	}

	@Override
	public boolean accept(final Tab pInstance) {
		return pInstance instanceof ClientTab;
	}

	/** The predicate's test, as accept decides it. */
	@Override
	public boolean matches(Tab tab) { return accept(tab); }
}
