/*
 * Runnable that resubscribes the owner's current subject at the captured index, with the owner's
 * subscription details read when it runs.
 */
package trader.quotedetails;

class IndexRefreshTask implements Runnable {
	final QuoteDetailsState owner;
	final int index;

	IndexRefreshTask(QuoteDetailsState state, int index) {
		this.owner = state;
		this.index = index;
	}

	@Override
	public void run() {
		QuoteDetailsState.subscribeQuote(owner, QuoteDetailsState.subjectOf(owner), index, QuoteDetailsState.detailsOf(owner));
	}
}
