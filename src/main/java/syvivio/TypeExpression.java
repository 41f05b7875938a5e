/*
 * Parses a type expression string into a tree of OR, AND, NOT and leaf nodes and evaluates that
 * tree against an order and its attribute values. OR binds loosest: the string is split on |
 * first, each part on &, and then a leading ! negates the rest. Each leaf is resolved once, at
 * parse time, to an order type, a one-character type code or an attribute, tried in that order.
 * evaluate then compares the order against that target.
 */
package syvivio;

import norrivio.Attribute;
import norrivio.Attributes;
import norrivio.attribs.holder.AttributeValues;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import jclient.Order;

import jfix.FieldFormatter;

import jutils.StringUtils;

public class TypeExpression {
	private static final String OR_SEPARATOR = "|";

	private static final String AND_SEPARATOR = "&";

	private static final String NOT_PREFIX = "!";

	private final IBTypeExpression$Operation operation;

	private final TypeExpression left;

	private final TypeExpression right;

	/**
	 * A leaf has at most one of orderType, charCode and attribute set, and the others stay null. A
	 * leaf with none of them set never matches.
	 */
	private OrderType orderType;

	private Character charCode;

	private Attribute attribute;

	private TypeExpression(IBTypeExpression$Operation op, TypeExpression l, TypeExpression r) {
		this.operation = op;
		this.left = l;
		this.right = r;
	}

	/**
	 * Lookup tries the IB type names of user-accessible order types, then the code names, then the
	 * IB types of attributes, stopping at the first hit. A value found nowhere is reported through
	 * StringUtils.error.
	 */
	private TypeExpression(String value) {
		this.operation = IBTypeExpression$Operation.EVAL;
		this.left = this.right = null;

		int guard = OrderType.primaryGuard();
		boolean found = false;

		// the value may name an order type, a type code or an attribute
		if (guard != 0) {
			for (OrderType type : OrderType.USER_ACCESSIBLE) {
				if (StringUtils.safeEquals(value, type.getIbType())) {
					this.orderType = type;
					found = true;
					break;
				}
			}

			if (!found) {
				for (String code : FieldFormatter.CODE_NAMES) {
					if (StringUtils.safeEquals(value, code)) {
						this.charCode = FieldFormatter.nameToCode(code);
						found = true;
						break;
					}
				}
			}

			if (!found) {
				for (Attribute attribute : Attributes.ALL_ATTRIBUTES) {
					if (!StringUtils.isNotEmpty(attribute.getIbType()))
						continue;
					if (StringUtils.safeEquals(attribute.getIbType(), value)) {
						this.attribute = attribute;
						found = true;
						break;
					}
				}
			}
		}

		if (!found)
			StringUtils.error("Unexpected ibtype value:" + value);
	}

	/**
	 * AND and OR short-circuit, so the right subtree is skipped once the left side decides the
	 * result.
	 */
	public boolean evaluate(Order order, Attributes values) {
		switch (this.operation) {
		case EVAL:
			return matches(order, values);
		case NOT:
			return
					(!this.left.evaluate(order, values));
		case AND:
			return (this.left.evaluate(order, values) && this.right
					.evaluate(order, values));
		case OR:
			return (this.left.evaluate(order, values) || this.right
					.evaluate(order, values));
		}
		return true;
	}

	private boolean matches(Order order, Attributes values) {
		boolean result = false;

		if (this.orderType != null) {
			result = (AttributeValues.orderType(order, values) == this.orderType);
		} else if (this.charCode != null) {
			result = (AttributeValues.typeCode(order, values) == this.charCode
					.charValue());
		} else if (this.attribute != null) {
			// An attribute leaf only tests whether values holds an attribute of that class; the
			// order itself is not examined.
			result = values.has(this.attribute.getClass());
		}

		return result;
	}

	/**
	 * When primaryGuard is nonzero, "A|B&!C" splits into A and B&!C, and the latter splits into B
	 * and !C, giving OR(A, AND(B, NOT(C))). StringTokenizer drops empty pieces, so "A||B" parses
	 * like "A|B".
	 */
	public static TypeExpression parse(String expression) {
		int guard = OrderType.primaryGuard();
		boolean matched = expression.contains(OR_SEPARATOR);
		if (guard != 0) {
			if (matched) {
				List<TypeExpression> expressions = new ArrayList<>();
				StringTokenizer st = new StringTokenizer(expression, OR_SEPARATOR);
				while (st.hasMoreTokens()) {
					expressions.add(parse(st.nextToken()));
				}
				return combine(expressions, IBTypeExpression$Operation.OR, 0);
			}

			matched = expression.contains(AND_SEPARATOR);
			if (matched) {
				List<TypeExpression> expressions = new ArrayList<>();
				StringTokenizer st = new StringTokenizer(expression, AND_SEPARATOR);
				while (st.hasMoreTokens()) {
					expressions.add(parse(st.nextToken()));
				}
				return combine(expressions, IBTypeExpression$Operation.AND, 0);
			}

			matched = expression.startsWith(NOT_PREFIX);
		}

		if (matched) {
			// The prefix is stripped and the remainder is parsed recursively, so "!!X" becomes
			// NOT(NOT(X)).
			TypeExpression negated = new TypeExpression(
					IBTypeExpression$Operation.NOT, parse(expression
					.substring(NOT_PREFIX.length())), null);
			if (guard != 0)
				return negated;
		}

		return new TypeExpression(expression);
	}

	// builds a right-leaning chain of the given operation
	private static TypeExpression combine(List<TypeExpression> expressions, IBTypeExpression$Operation operation, int position) {
		int guard = OrderType.primaryGuard();
		// When primaryGuard is nonzero, the last element ends the chain. For example, [A, B, C]
		// with OR yields OR(A, OR(B, C)).
		if (position >= expressions.size() - 1 && guard != 0)
			return expressions.get(position);
		return new TypeExpression(operation, expressions
				.get(position), combine(expressions, operation, position + 1));
	}
}
