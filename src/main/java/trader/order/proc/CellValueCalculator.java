package trader.order.proc;

import jclient.Order;

/** Told how cloning an order went, e.g. for a reversal. */
public interface CellValueCalculator {
	/** True when the new order is the clone of the old one. */
	boolean matches(Order newOrder, Order oldOrder);

	/** The clone was created. */
	void onCloned(Order clone);

	/** Cloning failed with the message. */
	void onError(String message);
}
