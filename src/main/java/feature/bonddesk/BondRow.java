package feature.bonddesk;

import jclient.Order;
import jclient.OrderRow;

/**
 * A row of a bond order: the order and the details the advisor lookups key it by.
 */
public class BondRow extends OrderRow {

    public BondRow(Order order) {
        super(order);
    }

    /** The bond order of the row. */
    public Order getBondOrder() {
        return getOrder();
    }

    /** The keys and allocation the advisor lookups use for the row's order. */
    public BondDetails getBondDetails() {
        return new BondDetails(getOrder());
    }
}
