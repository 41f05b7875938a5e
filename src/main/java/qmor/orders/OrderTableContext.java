package qmor.orders;

import jclient.Order;
import jclient.OrderRow;

import jtable.basic.CellContext;

/**
 * What the cells of an order details table work on: the table and the order row it shows. The
 * columns read and edit the row in the context of the row's own table.
 */
class OrderTableContext {

    private final OrderTable2 table;
    private final OrderRow row;

    OrderTableContext(OrderTable2 table, OrderRow row) {
        this.table = table;
        this.row = row;
    }

    OrderTable2 getTable() {
        return table;
    }

    OrderRow getRow() {
        return row;
    }

    /** What the inline panels below the table show: the row. */
    OrderRow getContent() {
        return row;
    }

    /** The table view the row is shown in. */
    Object getView() {
        return row == null ? null : row.getTable();
    }

    /** The order shown; null for a row without one. */
    Order getOrder() {
        return row == null ? null : row.getOrder();
    }

    /** The cell context the columns render and edit the row in: the row's own table. */
    @SuppressWarnings("unchecked")
    CellContext<Object> getRenderContext() {
        return row == null ? null : (CellContext<Object>) (CellContext<?>) row.getTable();
    }
}
