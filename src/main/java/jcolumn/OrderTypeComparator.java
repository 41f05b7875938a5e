package jcolumn;

import java.util.Comparator;

import jclient.Order;
import jclient.TableRow;

/**
 * Sorts rows by the order types of their orders, in the order the types are declared; rows
 * without an order or a type come last.
 */
class OrderTypeComparator implements Comparator<TableRow> {

    @Override
    public int compare(TableRow row1, TableRow row2) {
        syvivio.OrderType type1 = typeOf(row1);
        syvivio.OrderType type2 = typeOf(row2);
        if (type1 == null || type2 == null) {
            return type1 == type2 ? 0 : (type1 == null ? 1 : -1);
        }
        return type1.compareTo(type2);
    }

    private static syvivio.OrderType typeOf(TableRow row) {
        Order order = row == null ? null : row.getOrder();
        return order == null ? null : order.getOrderType();
    }
}
