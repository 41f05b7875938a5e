/*
 * Named action-check exception that also holds a static string-array cache, which order nodes read
 * to choose how they bind, and a helper that returns a node's attribute.
 */
package feature.details.order;

import feature.details.common.AttributeHolder;

import norrivio.Attribute;

import trader.action.ActionCheckException;

public class OrderAction extends ActionCheckException {

	/**
	 * Starts null, and the static block leaves it null because it only replaces an array that
	 * already exists.
	 */
	private static String[] cache;

	public OrderAction(final String name) {
		super(name);
	}

	/**
	 * Returns null for nodes that are not AttributeHolders instead of throwing.
	 */
	public static Attribute<?> attributeOf(final OrderNode node) {
		if (!(node instanceof AttributeHolder))
			return null;
		return ((AttributeHolder) node).getAttribute();
	}

	public static void setCache(String[] cache) {
		OrderAction.cache = cache;
	}

	public static String[] getCache() {
		return cache;
	}

	static {
		if (getCache() != null) {
			setCache(new String[3]);
		}
	}
}
