/*
 * Input document for a quick search field, accepting letters and digits, and space characters only
 * when not headless.
 */
package trader.common.qfilter;

import twslaunch.trader.common.document.PortfolioObserver;

class SearchInputDocument extends PortfolioObserver { 
	final QuickSearchTextField field;

	SearchInputDocument(QuickSearchTextField textField) {
		this.field = textField;
	}

	protected boolean isAcceptedChar(char c) {
		boolean headless = FilterFieldBase.isHeadless();
		return (Character.isLetterOrDigit(c)) || (Character.isSpaceChar(c)) && (!headless);
	}
}
