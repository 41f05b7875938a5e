package feature.spreadbuilder.ui;

import javax.swing.JLabel;

import jclient.Order;

/**
 * The message line of the spread builder's order editor: it shows the order the editor last
 * refreshed it with, or a tag text put in place of the order's description.
 */
class FlowLineLabel extends JLabel {
    private Order order = Order.EMPTY;
    /** Text shown in place of the order's description; null shows the description. */
    private String tag;
    /** Why the line was last refreshed, e.g. OrderEntryHandler.CHANGED. */
    private String reason;

    /** The order the line shows; Order.EMPTY before one is set. */
    Order getOrder() {
        return order;
    }

    /** Shows the tag text instead of the order's description; null shows the description again. */
    void setTag(String tag) {
        this.tag = tag;
        showText();
    }

    String getTag() {
        return tag;
    }

    /** Shows the order, refreshed for the reason. */
    void refresh(Order order, String reason) {
        this.order = order == null ? Order.EMPTY : order;
        this.reason = reason;
        showText();
    }

    String getReason() {
        return reason;
    }

    private void showText() {
        String text = tag != null ? tag : Order.isNoOrder(order) ? "" : order.getDescription();
        setText(text == null ? "" : text);
        setVisible(!getText().isEmpty());
    }
}
