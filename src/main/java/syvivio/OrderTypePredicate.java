package syvivio;

/**
 * Decides whether an order type is accepted, for example by a type list or a menu.
 */
@FunctionalInterface
public interface OrderTypePredicate {
	boolean accepts(OrderType orderType);
}
