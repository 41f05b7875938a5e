/*
 * Callback for order replies. Only handle must be implemented: handleWithOrder drops the sent
 * order and forwards to handle, and onMessage ignores events unless overridden.
 */
package trader.order.proc;

import jclient.Order;

import jfix.FixMessage;

public interface OrderEventListener {

	void handle(Order o, FixMessage m, String method);
	
	default void handleWithOrder(Order clientOrder, Order sentOrder, FixMessage replyMessage, String method) {
		handle(clientOrder, replyMessage, method);
	};
	
	default void onMessage(OrderEvent event) {};
	
	
	
}
