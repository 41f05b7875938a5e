package feature.activitymonitor.columns;

import jclient.Order;
import jclient.OrderRow;

import jcolumn.ColumnType;
import jcolumn.QuantityColumn;

import talnozo.Fraction;

/**
 * Quantity column of the activity monitor: an order's filled and total quantity together, as
 * "filled/total", or the total alone while nothing is filled.
 */
public class OrderQuantityAndFillsColumn extends QuantityColumn {

    public OrderQuantityAndFillsColumn(int serialId) {
        super(serialId, ColumnType.ORDER);
    }

    @Override
    public Object getValue(OrderRow row) {
        Order order = row == null ? null : row.getOrder();
        Fraction total = order == null ? null : order.getTotalQuantity();
        if (total == null || !total.hasValue()) {
            return null;
        }
        Fraction filled = order.getFilled();
        if (filled == null || !filled.hasValue() || filled.doubleValue() == 0) {
            return total.toString();
        }
        return filled + "/" + total;
    }
}
