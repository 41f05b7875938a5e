package trader.order.proc;

import jclient.Order;
import jclient.TableRow;

import norrivio.Attribute;

/** Published when an edit of an order field is refused: the order, its row, the field and why. */
public class BusinessProcessMessage {
	private final Order order;
	private final TableRow row;
	private final Attribute<?> attribute;
	private final String text;

	public BusinessProcessMessage(Order order, TableRow row, Attribute<?> attribute, String text) {
		this.order = order;
		this.row = row;
		this.attribute = attribute;
		this.text = text;
	}

	public Order getOrder() {
		return order;
	}

	public TableRow getRow() {
		return row;
	}

	public Attribute<?> getAttribute() {
		return attribute;
	}

	/** The reason the value was refused, as shown to the user. */
	public String getText() {
		return text;
	}

	@Override
	public String toString() {
		return "BusinessProcessMessage[" + (attribute == null ? "" : attribute.getClass().getSimpleName()) + ": " + text + "]";
	}
}
