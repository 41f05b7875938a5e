package jcolumn.model;

import java.awt.Component;

import javax.swing.table.TableCellEditor;

import jclient.Order;
import jclient.TableRow;

import jcolumn.OrderColumn;

import jtable.basic.CellContext;

/**
 * The other price cell of an order: the trailing amount, relative offset or trigger price its
 * type takes, kept as the order's auxiliary price. Shows it with the contract's price rules,
 * edits it in a text field and writes the typed price back to the order. Order types without an
 * other price are not editable.
 */
public class PriceEditorModel extends CellModel {

    public PriceEditorModel(OrderColumn column) {
        super(column);
    }

    @Override
    protected double readPrice(Order order) {
        return order.getAuxPrice();
    }

    @Override
    protected void writePrice(Order order, double price) {
        order.setAuxPrice(price);
    }

    @Override
    protected boolean takesPrice(Order order) {
        return order.getOrderType() == null || !order.getOrderType().excludesOtherPrice();
    }

    /** The editor of the row's other price; null when the row's order takes none. */
    public TableCellEditor getEditor(CellContext context, TableRow row) {
        return getCellEditor(context, row);
    }

    /** Writes the row's other price into the rendered component, after the column's own styling. */
    public void render(CellContext context, TableRow row, Component component, boolean selected, boolean hasFocus) {
        renderCell(row, selected, component);
    }

    /** Puts the row's other price into the editor component. */
    public void updateEditor(CellContext context, TableRow row, Component component, boolean selected) {
        updateTextField(context, row, component, selected);
    }
}
