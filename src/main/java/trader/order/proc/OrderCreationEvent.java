package trader.order.proc;

import jclient.Order;

/** Something that happened while an order was being created, reported to the creating steps. */
public interface OrderCreationEvent {

	/** Id of the order being created. */
	int getOrderId();

	/** The order being created. */
	Order getOrder();

	/** What happened. */
	OrderCreationEvent$Type getType();

	/** A text describing it for the log or the user. */
	String getText();
}
