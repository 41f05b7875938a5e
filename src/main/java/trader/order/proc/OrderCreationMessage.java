package trader.order.proc;

import jclient.Order;
import norrivio.Attribute;

/** A message to the steps creating an order: what happened, and the field it concerns. */
class OrderCreationMessage implements OrderCreationEvent {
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

	@Override
	public int getOrderId() {
		return orderId;
	}

	@Override
	public Order getOrder() {
		return order;
	}

	@Override
	public OrderCreationEvent$Type getType() {
		return type;
	}

	/** The field of the order the message concerns, or null. */
	Attribute<?> getAttribute() {
		return attribute;
	}

	@Override
	public String getText() {
		return text;
	}

	@Override
	public String toString() {
		return "order " + orderId + " " + type + (attribute == null ? "" : " " + attribute) + ": " + text;
	}
}
