package feature.details.order;

/** What made an order details form refresh: a change of the order, of its state or of an attribute. */
public class OrderEvent {

	public enum Type {
		ORDER, STATE, ATTRIBUTE
	}

	private final Type type;
	private final Object source;

	public OrderEvent(Type type, Object source) {
		this.type = type;
		this.source = source;
	}

	public Type getType() {
		return type;
	}

	/** What changed, e.g. the attribute; null for a change of the whole order. */
	public Object getSource() {
		return source;
	}
}
