package feature.blotter.tickets;

import jclient.Order;

/**
 * Decides which orders a tickets tab takes: an order a tab handles is routed to that tab instead
 * of opening a new one.
 */
@FunctionalInterface
public interface TicketActionFactory {

    /** Whether the tab takes the order. */
    boolean handles(Order order);
}
