package feature.blotter.tickets;

import feature.blotter.BlotterTable;

import jclient.Order;
import jclient.OrderRow;

import trader.common.data.table.TableRowModel;

/**
 * The row of a child order shown under its ticket in a ticket hierarchy's table; it knows the row
 * the same order already has in the table, if any.
 */
class SeriesEntry extends OrderRow implements TableRowModel {

    private final TicketHierarchy hierarchy;
    private final BlotterTable table;
    private final OrderRow associate;
    private boolean nested;

    SeriesEntry(TicketHierarchy hierarchy, BlotterTable table, Order order, OrderRow associate) {
        super(order);
        this.hierarchy = hierarchy;
        this.table = table;
        this.associate = associate;
    }

    /** The row the same order has elsewhere in the table; null when it has none. */
    OrderRow getAssociate() {
        return associate;
    }

    @Override
    public void setNested(boolean nested) {
        this.nested = nested;
    }

    /** Whether the row is shown nested under its ticket. */
    boolean isNested() {
        return nested;
    }
}
