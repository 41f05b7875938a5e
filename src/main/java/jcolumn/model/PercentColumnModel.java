package jcolumn.model;

import jclient.Order;
import jclient.OrderRow;

import jcolumn.OrderColumn;

import talnozo.Fraction;

import jtable.basic.CellContext;

import jutils.Quantity;

/**
 * The size model of contracts traded in percent: the cell shows the order's size with a percent
 * sign and takes typed percents with or without one.
 */
public class PercentColumnModel extends ColumnSizing {

    public PercentColumnModel(OrderColumn column) {
        super(column);
    }

    @Override
    public Object getDisplayValue(OrderRow row) {
        Object value = getValue(row);
        return value == null ? null : value + "%";
    }

    @Override
    public void setValue(CellContext context, OrderRow row, Object value) {
        Order order = row == null ? null : row.getOrder();
        if (order == null) {
            return;
        }
        Quantity percent = parsePercentQuantity(formatValue(value), order, Quantity.NONE);
        if (Quantity.isValid(percent)) {
            applyQuantity(row, order, Fraction.fromQuantity(percent), getSizeAttribute());
        }
    }
}
