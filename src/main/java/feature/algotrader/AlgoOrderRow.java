package feature.algotrader;

import jclient.Order;
import jclient.OrderRow;

/**
 * A row of the algo summary for one accumulate/distribute order; it follows the order's changes.
 */
class AlgoOrderRow extends OrderRow {

    AlgoOrderRow(AlgoSummaryPanel panel, Order order) {
        super(order);
        setModel(panel);
    }
}
