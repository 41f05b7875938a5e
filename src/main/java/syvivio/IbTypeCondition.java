package syvivio;

import jclient.Order;
import norrivio.Attributes;

/**
 * One condition sent with the order types of an exchange, written "TYPE=EXPRESSION": the order
 * type TYPE is offered only for orders on which the type expression holds. A text without '='
 * names a type and holds for every order.
 */
public class IbTypeCondition {
	private static final char SEPARATOR = '=';

	private final String type;

	private final TypeExpression expression;

	public IbTypeCondition(String text) {
		String trimmed = text.trim();
		int at = trimmed.indexOf(SEPARATOR);
		if (at < 0) {
			this.type = trimmed;
			this.expression = null;
		} else {
			this.type = trimmed.substring(0, at).trim();
			String expr = trimmed.substring(at + 1).trim();
			this.expression = expr.isEmpty() ? null : TypeExpression.parse(expr);
		}
	}

	/** The order type the condition belongs to. */
	public String getType() {
		return type;
	}

	/** Whether the order with these attributes meets the condition. */
	public boolean matches(Order order, Attributes values) {
		return expression == null || expression.evaluate(order, values);
	}

	@Override
	public String toString() {
		return type + (expression == null ? "" : SEPARATOR + expression.toString());
	}
}
