/*
 * Listener that hands each received contract to the owning state's quote handler.
 */
package trader.quotedetails;

import jclient.Contract2;

import jutils.Listener;

class DataCallback implements Listener<Contract2> {
	final QuoteDetailsState owner;

	DataCallback(QuoteDetailsState state) {
		this.owner = state;
	}

	@Override
	public void onEvent(Contract2 quote) {
		QuoteDetailsState.handleQuote(owner, quote);
	}
}
