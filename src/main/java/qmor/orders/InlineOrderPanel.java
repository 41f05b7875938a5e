package qmor.orders;

import java.awt.Color;
import java.util.Observer;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import feature.inline.InlinePanel;

import jclient.Order;
import jclient.OrderRow;

import jtable.layout.LayoutTableView;

/**
 * The inline panel below an order details table: one line about the order of the row shown,
 * written again whenever the order changes.
 */
abstract class InlineOrderPanel {

    private final InlinePanel panel = new InlinePanel();
    private final JLabel text = new JLabel();
    private final Observer observer = (o, arg) -> SwingUtilities.invokeLater(this::refresh);
    private OrderRow row;
    private LayoutTableView<?> layoutView;

    InlineOrderPanel() {
        panel.add(text);
    }

    /** The line shown for the order; empty when there is nothing to say. */
    protected abstract String describe(Order order);

    public void reset() {
        setContent(null);
        layoutView = null;
    }

    public void setLayoutView(LayoutTableView<?> view) {
        layoutView = view;
    }

    public LayoutTableView<?> getLayoutView() {
        return layoutView;
    }

    public void setContent(OrderRow content) {
        Order old = row == null ? null : row.getOrder();
        if (old != null) {
            old.removeOrderObserver(observer);
        }
        row = content;
        Order order = row == null ? null : row.getOrder();
        if (order != null) {
            order.addOrderObserver(observer);
        }
        refresh();
    }

    public InlinePanel getPanel() {
        return panel;
    }

    public void setBackground(Color color) {
        panel.setBackground(color);
    }

    public void destroy() {
        setContent(null);
        panel.removeAll();
    }

    private void refresh() {
        Order order = row == null ? null : row.getOrder();
        text.setText(order == null ? "" : describe(order));
    }
}
