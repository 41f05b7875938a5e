package trader.rebalance.portfolio;

import jclient.Contract2;
import jclient.Order;

/** Collects the orders of a rebalance run and the messages they raise, shown once at the end. */
interface ClearingResult {
	/** A result that keeps nothing: orders and contracts given to it are not waited for or shown. */
	ClearingResult NO_OP = new ClearingResult() {
		@Override
		public void accept(Order order) {
		}

		@Override
		public ClearingResult track(Contract2 contract) {
			return this;
		}

		@Override
		public void flush() {
		}
	};

	/** Takes an order of the run. */
	void accept(Order order);

	/** Notes the contract for the messages; returns this result for chaining. */
	ClearingResult track(Contract2 contract);

	/** Shows what was collected. */
	void flush();
}
