package feature.blotter;

import jclient.OrderRow;

import trader.common.data.table.DataTableRow;

/** A blotter row showing one order; the order is the one of the order row it wraps. */
public class OrderBlotterRow extends DataTableRow {

    public OrderBlotterRow(OrderRow row) {
        super(row);
    }

    /** Blotter rows of live orders may be edited in place. */
    @Override
    public boolean isEditable() {
        return getOrder() != null && !getOrder().isFinal();
    }
}
