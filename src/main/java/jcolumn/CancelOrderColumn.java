package jcolumn;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JLabel;

import jclient.CancelRequest;
import jclient.CancelSource;
import jclient.Order;

import ji18n.Language;

import jtable.basic.CellContext;

import jutils.ColorPalette;

import trader.common.tag.Tags;
import trader.order.OrderKind;

/**
 * Button column that cancels the row's working order at the server.
 */
public class CancelOrderColumn extends ButtonOrderColumn {

    public CancelOrderColumn() {
        super(3302, ColumnType.BUTTON);
        setWidth(50);
        headerText = Tags.CANCEL.getText();
        identifier = Language.get("Cancel_tip");
    }

    @Override
    public String getToolTipText(CellContext context, Object value, MouseEvent event) {
        return identifier;
    }

    /** Only orders still working at the server and not done can be cancelled. */
    protected boolean canCancel(Order order) {
        return order != null && order.isWorking() && !Order.isDone(order);
    }

    @Override
    public void handleClick(CellContext context, Object value, MouseEvent event) {
        Order order = resolveOrder(value);
        if (!canCancel(order)) {
            return;
        }
        getContext().getOrderRouter().cancel(order, OrderKind.STANDARD,
                new CancelRequest(null, CancelSource.CancelTag.BLT));
    }

    @Override
    public void renderValue(CellContext context, Object value, Component component, boolean selected, boolean focused) {
        Order order = resolveOrder(value);
        JLabel label = (JLabel) component;
        if (canCancel(order)) {
            String text = Tags.CANCEL.getText();
            label.setText(text);
            label.putClientProperty("abbrText", text.isEmpty() ? "" : text.substring(0, 1));
            label.putClientProperty("disable", "");
            label.putClientProperty("aroundBg", directColor);
            label.setForeground(Color.white);
            paintCancelState(label, order);
            return;
        }
        // A row without a cancellable order shows a disabled button in the cell's own colour.
        label.setText("");
        label.setIcon(null);
        label.putClientProperty("disable", "1");
        label.putClientProperty("aroundBg", component.getBackground());
    }

    /** Gives the button of a cancellable order its cancel look; subclasses may limit it to some orders. */
    public void paintCancelState(Component component, Order order) {
        applyCancelStyle(component);
    }

    /** The cancel colours: light text on the cancel background. */
    protected void applyCancelStyle(Component component) {
        component.setForeground(ColorPalette.CANCEL_FOREGROUND);
        if (component instanceof JComponent) {
            ((JComponent) component).putClientProperty("aroundBg", ColorPalette.CANCEL_BACKGROUND);
        }
    }
}
