/*
 * Forwards each font change to both the view and the window of one quote details tab, view first.
 */
package trader.quotedetails;

import java.awt.Font;

import jclient.FontChangeListener;

class FontChangeForwarder implements FontChangeListener {

	final QuoteDetailsTab tab;

	FontChangeForwarder(QuoteDetailsTab tab) {
		this.tab = tab;
	}

	@Override
	public void onFontChanged(Font font) {
		QuoteDetailsTab.getViewOf(tab).applyFont(font);
		QuoteDetailsTab.getWindowOf(tab).applyFont(font);
	}
}
