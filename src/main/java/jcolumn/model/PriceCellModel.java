package jcolumn.model;

import java.awt.Component;

import jclient.Order;
import jclient.TableRow;

import jcolumn.OrderColumn;

import jtable.basic.CellContext;

/**
 * The stop price cell of an order: shows the order's stop (auxiliary) price with its contract's
 * price rules, edits it in a text field and writes the typed price back to the order. Only order
 * types that take a stop price are editable.
 */
public class PriceCellModel extends CellModel {

    public PriceCellModel(OrderColumn column) {
        super(column);
    }

    @Override
    protected double readPrice(Order order) {
        return order.getStopPrice();
    }

    @Override
    protected void writePrice(Order order, double price) {
        order.setAuxPrice(price);
    }

    @Override
    protected boolean takesPrice(Order order) {
        return order.getOrderType() == null || order.getOrderType().hasStopPrice();
    }

    /** Writes the row's stop price into the rendered component, after the column's own styling. */
    public void renderValue(CellContext context, TableRow row, Component component, boolean selected, boolean hasFocus) {
        renderCell(row, selected, component);
    }

    /** The stop price text of the row; null when its order has none. */
    public Object extractValue(TableRow row) {
        return getValue(row);
    }

    /** Stores the edited value as the row's stop price; blank text clears it. */
    public void setCellValue(CellContext context, TableRow row, Object value) {
        setValue(context, row, value);
    }
}
