package jcolumn.model;

import java.awt.Component;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellEditor;
import javax.swing.text.JTextComponent;

import jclient.Contract2;
import jclient.Order;
import jclient.OrderRow;
import jclient.TableRow;

import jcolumn.OrderColumn;

import jtable.basic.CellContext;
import jtable.basic.MiscCellEditor;

import talnozo.MarketRules;

import jutils.StringUtils;

/**
 * The limit price cell of an order: shows the order's limit price with its contract's price
 * rules, edits it in a text field and writes the typed price back to the order.
 */
public class CellModel extends AbstractColumnEditor {

    private final OrderColumn column;
    private JTextField field;

    public CellModel(OrderColumn column) {
        super(column);
        this.column = column;
    }

    /** The column whose cells this model handles. */
    protected OrderColumn getColumn() {
        return column;
    }

    /** The price the cell shows; NaN or Double.MAX_VALUE when the order has none. */
    protected double readPrice(Order order) {
        return order.getLimitPrice();
    }

    /** Stores the typed price on the order; NaN clears it. */
    protected void writePrice(Order order, double price) {
        order.setLimitPrice(price);
    }

    /** Whether the order's type takes the price this model edits. */
    protected boolean takesPrice(Order order) {
        return order.getOrderType() == null || order.getOrderType().hasLimitPrice();
    }

    /** The order of a cell value: the order of a row, else none. */
    protected Order orderOf(Object row) {
        if (row instanceof TableRow) {
            return column.resolveData((TableRow) row);
        }
        return null;
    }

    /** The price as the contract's rules show it; empty for an unset price. */
    protected String format(Order order, double price) {
        if (Double.isNaN(price) || price == Double.MAX_VALUE) {
            return "";
        }
        Contract2 contract = order.getContract();
        MarketRules rules = contract == null ? null : contract.getMarketRules();
        return rules == null ? String.valueOf(price) : rules.format(price, contract);
    }

    @Override
    public Object getValue(Object row) {
        Order order = orderOf(row);
        if (order == null) {
            return null;
        }
        String text = format(order, readPrice(order));
        return text.isEmpty() ? null : text;
    }

    @Override
    public void renderCell(Object row, boolean selected, Component component) {
        if (component instanceof JLabel) {
            Object value = getValue(row);
            ((JLabel) component).setText(value == null ? "" : value.toString());
            ((JLabel) component).setHorizontalAlignment(SwingConstants.RIGHT);
        }
    }

    @Override
    public void updateTextField(CellContext context, TableRow row, Component component, boolean selected) {
        if (component instanceof JTextComponent) {
            Object value = getValue(row);
            ((JTextComponent) component).setText(value == null ? "" : value.toString());
        } else {
            renderCell(row, selected, component);
        }
    }

    @Override
    public boolean isEditable(CellContext context, TableRow row) {
        Order order = orderOf(row);
        return order != null && !order.isReadOnly() && !order.isLocked() && takesPrice(order);
    }

    @Override
    public TableCellEditor getCellEditor(CellContext context, TableRow row) {
        if (!isEditable(context, row)) {
            return null;
        }
        if (field == null) {
            field = new JTextField();
            field.setHorizontalAlignment(SwingConstants.RIGHT);
            setCellEditor(new MiscCellEditor(field));
        }
        updateTextField(context, row, field, true);
        return getCellEditor();
    }

    /** Reads the typed price with the contract's rules and stores it; blank text clears the price. */
    @Override
    public void setValue(CellContext context, TableRow row, Object value) {
        Order order = orderOf(row);
        if (order == null) {
            return;
        }
        String text = value == null ? "" : value.toString().trim();
        if (text.isEmpty()) {
            writePrice(order, Double.NaN);
            return;
        }
        Contract2 contract = order.getContract();
        MarketRules rules = contract == null ? null : contract.getMarketRules();
        double price = rules != null ? rules.parsePrice(text) : parsePlain(text);
        if (Double.isNaN(price)) {
            StringUtils.logWarning("Not a price: " + text);
            return;
        }
        writePrice(order, price);
    }

    /** A decimal price typed without rules to read it by; NaN when malformed. */
    private static double parsePlain(String text) {
        try {
            return Double.parseDouble(text.replace(",", ""));
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }

    /** The price with the contract's currency, e.g. "12.50 USD". */
    @Override
    public String getToolTipText(CellContext context, TableRow row, MouseEvent event) {
        Object value = getValue(row);
        if (value == null) {
            return null;
        }
        Order order = orderOf(row);
        Contract2 contract = order.getContract();
        String currency = contract == null ? null : contract.getCurrency();
        return StringUtils.hasText(currency) ? value + " " + currency : value.toString();
    }

    /** Order rows go through the same price text as other rows. */
    @Override
    public String getTooltipText(CellContext context, OrderRow row, MouseEvent event) {
        return getToolTipText(context, (TableRow) row, event);
    }
}
