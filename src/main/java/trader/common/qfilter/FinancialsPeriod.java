package trader.common.qfilter;

import trader.common.ContextKey;

/**
 * The default action of a quick filter panel (see QuickFilterPanel.createAction): the clear
 * action, shown only while there is text. Pressing it clears the panel, which also runs a search
 * when a search listener is set.
 */
class FinancialsPeriod extends ClearAction {
	FinancialsPeriod(QuickFilterPanel panel, ContextKey icon) {
		super(panel, icon);
	}
}
