package trader.common.order;

import jclient.Order;

/**
 * Fills in how the orders of a table are cleared, e.g. the clearing account, before the table's
 * controller sends them.
 */
public interface ClearingHandler {

    void applyTo(Order order);
}
