package jcolumn;

import jclient.Order;
import jclient.TableRow;

import jfix.TrailingKey;

/**
 * The trailing tag of a row: the key of the row's trailing order, which the order columns use to
 * colour trailing rows and to sort them.
 */
public class TrailingKeyColumn {

    /** The trailing key of the row's order; null for no row, no order or an empty key. */
    public static TrailingKey findKey(TableRow row) {
        Order order = row == null ? null : row.getOrder();
        if (order == null) {
            return null;
        }
        TrailingKey key = order.getTrailingKey();
        return key == null || key.isEmpty() ? null : key;
    }
}
