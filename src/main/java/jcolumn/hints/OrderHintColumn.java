package jcolumn.hints;

import java.awt.Component;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;

import jclient.Order;

import jcolumn.ColumnType;
import jcolumn.NonEditableOrderColumn;

import jtable.basic.CellContext;

import trader.common.Icons;

/**
 * An icon the composite status column of an order shows when the rule of its label matches the
 * order: the hint's icon, with the hint's text as tooltip. A hint has no column of its own; it
 * carries the id of the status column it is drawn in, and that column initializes it with its id.
 */
public abstract class OrderHintColumn extends NonEditableOrderColumn {

    private static final long serialVersionUID = 1L;

    /** Id of the order status column the hints are drawn in. */
    static final int STATUS_COLUMN_ID = 3304;

    protected OrderHintColumn() {
        super(STATUS_COLUMN_ID, ColumnType.STATUS);
    }

    /** The icon of the hint for the order. */
    protected abstract Icons getHintIcon(Order order);

    /** The tooltip of the hint for the order; null for none. */
    protected abstract String getHintText(Order order);

    /** The tooltip of the hint for the order in the table; by default the same in every table. */
    protected String getHintText(CellContext context, Order order) {
        return getHintText(order);
    }

    /** The label shows the icon only; the text goes to the tooltip. */
    @Override
    public void renderValue(CellContext context, Object row, Component component, boolean selected, boolean hasFocus) {
        Order order = orderOf(row);
        if (component instanceof JLabel) {
            JLabel label = (JLabel) component;
            Icons icon = order == null ? null : getHintIcon(order);
            label.setText("");
            label.setIcon(icon == null ? null : icon.getIcon());
            label.setToolTipText(order == null ? null : getHintText(context, order));
        }
        if (!selected) {
            applyColors(component);
        }
    }

    @Override
    public String getToolTipText(CellContext context, Object row, MouseEvent event) {
        Order order = orderOf(row);
        return order == null ? null : getHintText(context, order);
    }
}
