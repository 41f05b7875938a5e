/*
 * Receives the asynchronous contract result for an order: a delivered contract fills the order
 * through applyQuote, which then runs onDone if set, while an error only runs onFail.
 */
package talrenex;

import jclient.Contract2;
import trader.common.data.DataCallback;

final class QuoteCallback implements DataCallback {
	final FixMessage order;
	final Runnable onDone;
	final Runnable onFail;
	QuoteCallback(FixMessage order, Runnable onDone, Runnable onFail) {
		this.order = order;
		this.onDone = onDone;
		this.onFail = onFail;
	}
	
	@Override
	public void onQuote(Contract2 con) {
		OrderRouter.applyQuoteNow(order, con, onDone);
	}
	@Override
	public void onError(String error) {
		onFail.run();
	}
}
