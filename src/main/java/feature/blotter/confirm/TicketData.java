package feature.blotter.confirm;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.TableModel;

import jclient.OrderRow;

/**
 * The table model of incoming tickets: one row per ticket.
 */
public interface TicketData extends TableModel {

    OrderRow getRow(int index);

    /** The rows at the given table indexes. */
    default OrderRow[] getRows(int[] indexes) {
        OrderRow[] rows = new OrderRow[indexes.length];
        for (int i = 0; i < indexes.length; i++) {
            rows[i] = getRow(indexes[i]);
        }
        return rows;
    }

    /** Every ticket row of the model. */
    default List<OrderRow> getEntries() {
        List<OrderRow> rows = new ArrayList<>(getRowCount());
        for (int i = 0; i < getRowCount(); i++) {
            rows.add(getRow(i));
        }
        return rows;
    }
}
