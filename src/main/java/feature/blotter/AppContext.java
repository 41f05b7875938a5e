package feature.blotter;

import java.awt.Component;

import jclient.Order;
import jclient.OrderCreator;

import trader.order.OrderKind;

/**
 * The ticket source of a trading blotter: tickets are made for new orders from the source order
 * and go through the blotter manager, which asks for confirmation and routes them.
 */
public interface AppContext extends OrderSource {

    /** The blotter the source belongs to. */
    BlotterContext getBlotterContext();

    /**
     * A ticket starting from the source order; a route ticket when the order is routed, and in
     * the main region the context order's account is kept.
     */
    @Override
    default OrderCreator createTicket(Order src, Order context, boolean mainRegion, String route) {
        if (src == null) {
            return null;
        }
        OrderKind kind = route != null && !route.isEmpty() ? OrderKind.ROUTE_TICKET : OrderKind.NEW;
        OrderCreator ticket = new OrderCreator(kind, new Order(src));
        if (route != null && !route.isEmpty()) {
            ticket.setDestination(route);
        }
        if (mainRegion && context != null && !context.getAccount().isEmpty()) {
            ticket.getOrder().setAccount(context.getAccount());
        }
        return ticket;
    }

    /** Sends the ticket's order through the manager, once confirmed when asked. */
    @Override
    default void submitTicket(Order src, OrderCreator ticket, boolean confirm, boolean transmit, Component target) {
        if (ticket == null) {
            return;
        }
        BlotterManager manager = getManager();
        Order order = ticket.getOrder();
        ticket.setTransmit(transmit);
        if (confirm) {
            manager.confirmThen(order, () -> manager.routeTicket(order));
        } else {
            manager.routeTicket(order);
        }
    }
}
