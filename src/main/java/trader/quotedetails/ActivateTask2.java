/*
 * Runnable that, when run, sets the owning state's active flag to the value captured at
 * construction.
 */
package trader.quotedetails;

class ActivateTask2 implements Runnable {
	final QuoteDetailsState owner;
	final boolean flag;

	ActivateTask2(QuoteDetailsState state, boolean active) {
		this.owner = state;
		this.flag = active;
	}

	@Override
	public void run() {
		QuoteDetailsState.setActive(owner, flag);
	}
}
