package trader.order.proc;

import jclient.Order;
import jfix.FixMessage;

/**
 * One order message as a single object: the order it is about, the message received for it and
 * the name of the step that handles it.
 */
public class OrderEvent {

	private final Order order;
	private final FixMessage message;
	private final String method;

	public OrderEvent(Order order, FixMessage message, String method) {
		this.order = order;
		this.message = message;
		this.method = method;
	}

	public Order getOrder() {
		return order;
	}

	public FixMessage getMessage() {
		return message;
	}

	public String getMethod() {
		return method;
	}

	/** Hands the event to a listener through its plain handle method. */
	public void dispatch(OrderEventListener listener) {
		listener.handle(order, message, method);
	}
}
