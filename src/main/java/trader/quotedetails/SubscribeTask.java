/*
 * Runnable that subscribes the captured quote at the captured level with the captured details, all
 * fixed at construction. DataRefreshTask and IndexRefreshTask instead read some of these from the
 * owner when they run.
 */
package trader.quotedetails;

import jclient.Contract2;

import jfix.SubscriptionDetails;

class SubscribeTask implements Runnable {
	final QuoteDetailsState owner;
	final Contract2 quote;
	final int level;
	final SubscriptionDetails details;

	SubscribeTask(QuoteDetailsState state, Contract2 quote, int level, SubscriptionDetails details) {
		this.owner = state;
		this.quote = quote;
		this.level = level;
		this.details = details;
	}

	@Override
	public void run() {
		QuoteDetailsState.subscribeQuote(owner, quote, level, details);
	}
}
