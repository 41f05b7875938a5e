package jcolumn;

import java.util.function.Consumer;

import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

import jclient.Order;

import jutils.StringUtils;

/**
 * Follows the order links of a scale progress tooltip: a link "orderId_<id>" hands the order with
 * that id to the opener. Without an opener the click is only logged.
 */
class ScaleDisplayHandler implements HyperlinkListener {

    /** The prefix of an order link; the order id follows it. */
    static final String ORDER_LINK = "orderId_";

    private final Consumer<Order> opener;

    ScaleDisplayHandler(Consumer<Order> opener) {
        this.opener = opener;
    }

    @Override
    public void hyperlinkUpdate(HyperlinkEvent event) {
        if (!HyperlinkEvent.EventType.ACTIVATED.equals(event.getEventType())) {
            return;
        }
        Order order = findOrder(event.getDescription());
        if (order == null) {
            StringUtils.log("ScaleDisplayHandler: no order for link [" + event.getDescription() + "]");
            return;
        }
        if (opener != null) {
            opener.accept(order);
        } else {
            StringUtils.log("ScaleDisplayHandler: order link clicked [" + event.getDescription() + "]");
        }
    }

    /** The order a link names; null for another link, a malformed id or an unknown order. */
    static Order findOrder(String link) {
        if (link == null || !link.startsWith(ORDER_LINK)) {
            return null;
        }
        try {
            long orderId = Long.parseLong(link.substring(ORDER_LINK.length()));
            return Column.getContext().getOrders().findOrder(orderId);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
