package optionmodel.order;

import optionmodel.DataSink;

/**
 * When run, removes the given data sink from the quote listeners of the owner's order.
 */
class ResubscribeTask implements Runnable {
	final DataSink listener;
	final DelayedCalcListener owner;

	ResubscribeTask(DelayedCalcListener owner, DataSink listener) {
		this.owner = owner;
		this.listener = listener;
	}

	@Override
	public void run() {
		owner.order.context().quoteListeners().release(listener);
	}
}
