package trader.rebalance.portfolio;

import jclient.Contract2;
import jclient.Order;

/** Collects the orders of a rebalance run and the messages they raise, shown once at the end. */
interface ClearingResult {
	/** Takes an order of the run. */
	void accept(Order order);

	/** Notes the contract for the messages; returns this result for chaining. */
	ClearingResult track(Contract2 contract);

	/** Shows what was collected. */
	void flush();
}
