package feature.blotter;

import java.util.Optional;

import jclient.Order;

/** A view of a blotter's tickets that can tell which ticket an order belongs to. */
public interface BlotterTicketView {

    /** The ticket the order is, or was routed from; empty when the view holds none. */
    Optional<OrderTicket> findTicket(Order order);
}
