package trader.rebalance;

/**
 * The rebalance window as its actions see it: it makes the orders of the rebalance and can be
 * brought to the front.
 */
public interface RebalanceWindow {

	/** Makes the orders that bring the accounts to their targets. */
	void createOrders();

	void toFront();
}
