package tordenex;

import syvivio.OrderType;

/**
 * Tells whether an order type is picked, such as the types never imported as tickets.
 */
@FunctionalInterface
public interface OrderTypeFilter {

    boolean test(OrderType type);
}
