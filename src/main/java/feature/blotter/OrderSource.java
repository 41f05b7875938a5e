package feature.blotter;

import java.awt.Component;

import jclient.Order;
import jclient.OrderCreator;

/**
 * Where a blotter table gets its tickets from: it makes a ticket for an order and submits it
 * through the blotter manager to the window the ticket belongs to.
 */
public interface OrderSource {

    /** The manager that confirms and routes the source's tickets. */
    BlotterManager getManager();

    /** A new ticket for the source order; null when none can be made. */
    OrderCreator createTicket(Order src, Order context, boolean mainRegion, String route);

    /** Sends the ticket's order on, after confirmation when asked for. */
    void submitTicket(Order src, OrderCreator ticket, boolean confirm, boolean transmit, Component target);

    /** The window tickets are shown in; null for none. */
    Component getTarget();
}
