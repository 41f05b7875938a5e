package trader.common.qfilter;

import java.awt.event.ActionEvent;

import trader.action.ActionBase;
import trader.common.ContextKey;

/**
 * The default action of a quick filter panel: runs the search with the text entered. It is
 * enabled only while there is text.
 */
class FinancialsPeriod extends ActionBase {
	final QuickFilterPanel panel;

	FinancialsPeriod(QuickFilterPanel panel, ContextKey icon) {
		super(icon);
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		panel.handleSearch(QuickFilterPanel$SearchAction.ACTION);
	}
}
