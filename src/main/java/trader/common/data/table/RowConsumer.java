package trader.common.data.table;

import jclient.OrderRow;

/**
 * Visits the rows of a table one by one.
 */
@FunctionalInterface
public interface RowConsumer {

    void accept(OrderRow row);
}
