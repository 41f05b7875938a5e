package jcolumn;

import norrivio.Attribute;

import java.awt.Component;

import javax.swing.JLabel;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.Order;
import jclient.OrderRow;

import jtable.basic.CellContext;

import talnozo.MarketRules;

/**
 * An order column that shows and edits a price-like attribute of the order. The cell text comes
 * from renderDisplayLabel, the editor is filled by renderPriceCell, and the editor itself is a
 * number-only cell that subclasses install in setNumberOnlyBorderCell.
 */
abstract class PriceAttributeColumn<T extends Attribute> extends AttributeColumn<T> {

    PriceAttributeColumn(T attribute, ColumnSpec spec) {
        super(attribute, spec);
    }

    /** Installs the cell editor that takes numbers only. */
    protected abstract void setNumberOnlyBorderCell();

    /** Fills the editor component with the row's value and the choices around it. */
    public abstract void renderPriceCell(CellContext context, Object row, Component editor, boolean selected);

    /** Puts the row's text on the cell label. */
    public abstract void renderDisplayLabel(CellContext context, Object row, Component label, boolean selected, boolean hasFocus);

    @Override
    public void initialize(ClientContext context, Layout layout, int id) {
        super.initialize(context, layout, id);
        setNumberOnlyBorderCell();
    }

    /** The raw value of the row's cell; the cell text is drawn by renderDisplayLabel. */
    public Object getRawValue(OrderRow row) {
        return getRawValue((jclient.TableRow) row);
    }

    /** Whether the column applies to the row: the row's order takes a price. */
    public boolean isAvailableFor(OrderRow row) {
        return isPriced(row);
    }

    /** Whether the row carries an order whose type takes a price. */
    protected boolean isPriced(OrderRow row) {
        Order order = row == null ? null : orderOf(row);
        return order != null && order.getOrderType() != null && order.getOrderType().hasPrice();
    }

    /** Same as hasAttributes: whether the row's order has any of the attributes set. */
    protected boolean hasAttributeValue(OrderRow row, boolean defaultValue, Attribute[] attributes) {
        return hasAttributes(row, defaultValue, attributes);
    }

    /** The price rules of the order's market; null without an order or contract. */
    protected MarketRules marketRulesFor(Order order) {
        return order == null || Contract2.isNull(order.getContract()) ? null : order.getMarketRules();
    }

    /**
     * Called after the label got its text: a text that is no number is cleared, so the cell shows
     * prices only.
     */
    public void clearNonNumericText(OrderRow row, boolean selected, Component component) {
        if (component instanceof JLabel) {
            JLabel label = (JLabel) component;
            String text = label.getText();
            if (text != null && !text.isEmpty() && !startsWithNumber(text.trim())) {
                label.setText(null);
            }
        }
    }

    @Override
    public void renderValue(CellContext context, Object row, Component component, boolean selected, boolean hasFocus) {
        renderDisplayLabel(context, row, component, selected, hasFocus);
        if (row instanceof OrderRow) {
            clearNonNumericText((OrderRow) row, selected, component);
        }
    }

    @Override
    public void prepareEditor(CellContext context, Object row, Component editor, boolean selected) {
        renderPriceCell(context, row, editor, selected);
    }

    private static boolean startsWithNumber(String text) {
        if (text.isEmpty()) {
            return false;
        }
        char first = text.charAt(0);
        return Character.isDigit(first) || ((first == '-' || first == '+' || first == '.') && text.length() > 1
                && (Character.isDigit(text.charAt(1)) || text.charAt(1) == '.'));
    }
}
