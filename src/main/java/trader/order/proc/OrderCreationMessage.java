package trader.order.proc;

import jclient.Order;
import norrivio.Attribute;

/** A message to the steps creating an order: what happened, and the field it concerns. */
class OrderCreationMessage {
	private final int orderId;
	private final Order order;
	private final OrderCreationEvent$Type type;
	private final Attribute<?> attribute;
	private final String text;

	OrderCreationMessage(int orderId, Order order, OrderCreationEvent$Type type, String text) {
		this(orderId, order, type, null, text);
	}

	OrderCreationMessage(int orderId, Order order, OrderCreationEvent$Type type, Attribute<?> attribute, String text) {
		this.orderId = orderId;
		this.order = order;
		this.type = type;
		this.attribute = attribute;
		this.text = text;
	}

	int getOrderId() {
		return orderId;
	}

	Order getOrder() {
		return order;
	}

	OrderCreationEvent$Type getType() {
		return type;
	}

	/** The field of the order the message concerns, or null. */
	Attribute<?> getAttribute() {
		return attribute;
	}

	String getText() {
		return text;
	}

	@Override
	public String toString() {
		return "order " + orderId + " " + type + (attribute == null ? "" : " " + attribute) + ": " + text;
	}
}
