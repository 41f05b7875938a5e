package optionmodel.order;

import syvivio.OrderTypeSet;

/**
 * Receives the order types a contract allows, or why they could not be had.
 */
public interface OrderTypesListener {

	/** The contract id the order types are asked for. */
	int getConid();

	/** The order types of the contract arrived; null when none are known. */
	void onOrderTypes(OrderTypeSet orderTypes);

	/** The request failed, with the reason. */
	void onError(String message);
}
