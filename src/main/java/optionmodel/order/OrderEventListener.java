package optionmodel.order;

import java.util.EventObject;

/**
 * Told of the events of an order: a change of its local id, and any other event.
 */
interface OrderEventListener {

	/** The order was given a new local id. */
	void localIdChanged(String localId);

	/** Any other event of the order. */
	void eventReceived(EventObject event);
}
