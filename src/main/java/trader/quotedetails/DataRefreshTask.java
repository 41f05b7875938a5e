/*
 * Runnable that resubscribes the captured quote using the owner's level and subscription details,
 * read when it runs rather than at construction.
 */
package trader.quotedetails;

import jclient.Contract2;

class DataRefreshTask implements Runnable {
	final QuoteDetailsState owner;
	final Contract2 quote;

	DataRefreshTask(QuoteDetailsState state, Contract2 quote) {
		this.owner = state;
		this.quote = quote;
	}

	@Override
	public void run() {
		QuoteDetailsState.subscribeQuote(owner, quote, QuoteDetailsState.levelOf(owner), QuoteDetailsState.detailsOf(owner));
	}
}
