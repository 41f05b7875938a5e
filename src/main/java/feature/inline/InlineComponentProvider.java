package feature.inline;

import jclient.Order;

/**
 * Gives the inline editor component shown for an order.
 */
public interface InlineComponentProvider {

    /** The inline component of the order, or null when the order has none. */
    AlgoIndicator componentFor(Order order);
}
