package qmor.orders;

import java.util.ArrayList;
import java.util.List;

import jcolumn.Column;
import jcolumn.OrderColumn;
import jcolumn.OrderColumns;

/** The columns an order details table starts from: every order column. */
final class DefaultColumns {

    private DefaultColumns() {
    }

    static List<Column> getColumns() {
        List<Column> result = new ArrayList<>();
        for (Column column : OrderColumns.INSTANCE) {
            if (column instanceof OrderColumn) {
                result.add(column);
            }
        }
        return result;
    }
}
