package feature.algotrader;

import jclient.Order;
import jclient.OrderRow;

/**
 * A row of the Accumulate/Distribute order table: one algo order, owned by the table model that
 * made it.
 */
class OrderRowModel extends OrderRow {

    OrderRowModel(AlgoOrderTableModel model, Order order) {
        super(order);
        setModel(model);
    }
}
