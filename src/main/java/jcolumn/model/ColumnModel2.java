package jcolumn.model;

import java.awt.Component;

import javax.swing.JLabel;

import jclient.Order;
import jclient.OrderRow;

import jtable.basic.CellContext;

import norrivio.Attribute;

/**
 * Where an order column reads and writes its data: the order behind a row, the editor component
 * of a cell, and updates of the order's attributes from edited text.
 */
public interface ColumnModel2 extends RowOrderSource {

    /** The order the row's cell shows. */
    Order resolveData(OrderRow row);

    /** The row's order, as quantity modes read it. */
    @Override
    default Order orderOf(OrderRow row) {
        return resolveData(row);
    }

    /** The order behind a cell value; values that are not rows have none. */
    default Order orderOf(Object value) {
        return value instanceof OrderRow ? orderOf((OrderRow) value) : null;
    }

    /** Gives a component that edits or filters the column's values the column's look. */
    void attach(Component component);

    /** The component that edits the row's cell; a plain label unless the model edits in place. */
    default Component createComponent(CellContext<?> context, OrderRow row) {
        return new JLabel();
    }

    /** Sets the attribute of the row's order from the edited text. */
    default void updateAttribute(OrderRow row, Attribute<?> attribute, String value) {
        jutils.StringUtils.logWarning("Attribute " + attribute + " is not edited by " + getClass().getSimpleName());
    }

    /** Sets a pair of attributes, such as a debit and a credit side, from edited texts. */
    default void updateAttributePair(OrderRow row, Attribute<?> first, String firstValue, String secondValue) {
        updateAttribute(row, first, firstValue);
    }
}
