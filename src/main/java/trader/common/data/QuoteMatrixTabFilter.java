package trader.common.data;

import trader.qx.TransparentPanelFactory;
import trader.tab.Tab;
import trader.tab.TabPredicate;

/**
 * Accepts only quote matrix tabs, so the cast in notifyWindows holds.
 */
class QuoteMatrixTabFilter implements TabPredicate {
	final CorpActionProcessor owner;

	QuoteMatrixTabFilter(final CorpActionProcessor owner) {
		this.owner = owner;
	}

	@Override
	public boolean matches(Tab tab) {
		return tab instanceof TransparentPanelFactory;
	}
}
