/*
 * Runnable that refreshes the panel's current state with code 11, but only if that state accepts
 * the captured quote; otherwise it does nothing.
 */
package trader.quotedetails;

import jclient.Contract2;

class DataUpdateTask implements Runnable {
	final QuoteDetailsPanel owner;
	final Contract2 quote;

	DataUpdateTask(QuoteDetailsPanel panel, Contract2 quote) {
		this.owner = panel;
		this.quote = quote;
	}

	@Override
	public void run() {
		if (QuoteDetailsPanel.getContext(owner).getState().acceptsQuote(quote)) {
			QuoteDetailsPanel.getContext(owner).getState().refresh(11);
		}
	}
}
