package trader.order;

import jclient.OrderListener;

/**
 * Hears the order events of a subscription to the session's orders (OrderRegistry.subscribe):
 * orders added, changed, removed and the list reset; it overrides the events it needs.
 */
public interface OrderEventListener extends OrderListener {
}
