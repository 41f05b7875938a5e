package jclient;

import java.awt.Color;

/**
 * How an order is shown apart from its values: the background colour its rows are drawn with
 * (e.g. the colour marking the orders of one cross group); null while the order has none.
 */
public class OrderDisplayInfo {
    private final Order order;
    private volatile Color backgroundColor;

    public OrderDisplayInfo(Order order) {
        this.order = order;
    }

    public Color getBackgroundColor() {
        return backgroundColor;
    }

    /** Sets the colour and redraws the order's rows when it changed. */
    public void setBackgroundColor(Color color) {
        Color old = backgroundColor;
        backgroundColor = color;
        if (order != null && (old == null ? color != null : !old.equals(color))) {
            order.fireChanged();
        }
    }
}
