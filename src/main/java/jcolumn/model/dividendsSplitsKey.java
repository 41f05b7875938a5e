package jcolumn.model;

import java.awt.Component;
import java.util.Collection;
import java.util.Collections;

import javax.swing.table.TableCellEditor;

import jclient.OrderRow;

import jtable.basic.CellContext;

/**
 * An order cell model that edits an order quantity through a combo: it reads the row's value,
 * sets up and hands out the combo editor and writes the edited value back.
 */
public interface dividendsSplitsKey extends ColumnModel {

    /** The row's value as stored on the order. */
    Object getValue(OrderRow row);

    /** An order row's value is the one stored on the order. */
    @Override
    default Object getValue(Object row) {
        return row instanceof OrderRow ? getValue((OrderRow) row) : ColumnModel.super.getValue(row);
    }

    /** The row's value as the cell shows it. */
    Object getDisplayValue(OrderRow row);

    /** Fills the combo editor for the row; create is true when the editor is made for the first time. */
    void setupEditor(CellContext context, OrderRow row, Component old, boolean create);

    /** Writes the edited value to the row's order. */
    void setValue(CellContext context, OrderRow row, Object value);

    TableCellEditor getCellEditor(CellContext context, OrderRow row);

    /** Whether the row's cell is edited by this model: rows with an order are. */
    default boolean isEditable(CellContext context, OrderRow row) {
        return row != null && row.getOrder() != null;
    }

    /** Enables the editor component for the rows this model edits. */
    default void applyFilter(OrderRow row, boolean add, Component combo) {
        if (combo != null) {
            combo.setEnabled(add && isEditable(null, row));
        }
    }

    /** Ids of the order attributes the cell edits; none unless the model names them. */
    default Collection<Integer> getShareIds(OrderRow row) {
        return Collections.emptySet();
    }

    /** The largest value the cell takes; Double.MAX_VALUE for no bound. */
    default double getMaxValue(OrderRow row) {
        return Double.MAX_VALUE;
    }
}
