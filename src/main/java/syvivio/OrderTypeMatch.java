package syvivio;

/**
 * What an order type is matched against when it is applied to an order: whether the order is a
 * combo.
 */
public interface OrderTypeMatch {
	boolean isCombo();
}
