/*
 * Runnable that updates the owning state with the index captured at construction.
 */
package trader.quotedetails;

class IndexUpdateTask implements Runnable {
	final QuoteDetailsState owner;
	final int index;

	IndexUpdateTask(QuoteDetailsState state, int index) {
		this.owner = state;
		this.index = index;
	}

	@Override
	public void run() {
		QuoteDetailsState.updateState(owner, index);
	}
}
