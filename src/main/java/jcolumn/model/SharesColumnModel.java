package jcolumn.model;

import jclient.Order;
import jclient.OrderRow;

import jcolumn.OrderColumn;

import talnozo.Fraction;

/**
 * The size model of order entry rows that buy: the cell edits the order's size and shows the
 * part of it that is not filled yet.
 */
public class SharesColumnModel extends ColumnSizing {

    public SharesColumnModel(OrderColumn column) {
        super(column);
    }

    /** The size still to fill: the order's size less its fills; the whole size before any fill. */
    @Override
    public Object getDisplayValue(OrderRow row) {
        Order order = row == null ? null : row.getOrder();
        if (order == null || !Fraction.isValid(order.getQuantity())) {
            return null;
        }
        Fraction filled = order.getFilled();
        if (!Fraction.isValid(filled) || !Fraction.isPositive(filled)) {
            return formatSize(order.getQuantity());
        }
        return formatSize(Fraction.max(order.pendingQuantity(), Fraction.ZERO));
    }
}
