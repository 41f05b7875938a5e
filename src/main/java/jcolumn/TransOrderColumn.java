package jcolumn;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;

import jclient.Order;

import ji18n.Language;

import jtable.basic.CellContext;

import trader.common.tag.Tags;
import trader.order.OrderRouter;

/**
 * Button column that transmits the row's order to the server, for orders not yet transmitted.
 */
public class TransOrderColumn extends ButtonOrderColumn {

    public TransOrderColumn() {
        super(3300, ColumnType.BUTTON);
        setWidth(50);
        headerText = Tags.TRANSMIT.getText();
        identifier = Language.get("Transmit_tip");
    }

    /** An order can be transmitted while it is active, not finished and not transmitted yet. */
    public static boolean isTransmittable(Order order) {
        return order != null && !Order.isInactive(order) && !Order.isDone(order) && !order.isTransmitted();
    }

    @Override
    public String getToolTipText(CellContext context, Object value, MouseEvent event) {
        return identifier;
    }

    @Override
    public void handleClick(CellContext context, Object value, MouseEvent event) {
        Order order = resolveOrder(value);
        if (!isTransmittable(order)) {
            return;
        }
        OrderRouter router = getContext().getOrderRouter();
        router.submit(order, router.getOptions(order));
    }

    @Override
    public void renderValue(CellContext context, Object value, Component component, boolean selected, boolean focused) {
        Order order = resolveOrder(value);
        JLabel label = (JLabel) component;
        if (isTransmittable(order)) {
            String text = Tags.TRANSMIT.getText();
            label.setText(text);
            label.putClientProperty("abbrText", text.isEmpty() ? "" : text.substring(0, 1));
            label.putClientProperty("disable", "");
            label.putClientProperty("aroundBg", directColor);
            label.setForeground(Color.white);
            return;
        }
        // A row without an order to transmit shows a disabled button in the cell's own colour.
        label.setText("");
        label.putClientProperty("disable", "1");
        label.putClientProperty("aroundBg", component.getBackground());
    }
}
