package feature.blotter;

import java.util.List;
import java.util.Optional;
import java.util.concurrent.CopyOnWriteArrayList;

import jclient.Order;

/** The tickets of a blotter's ticket section, found by their order or an order routed from them. */
public class TicketIndex {
    private final List<OrderTicket> tickets = new CopyOnWriteArrayList<>();

    public void add(OrderTicket ticket) {
        if (ticket != null && !tickets.contains(ticket)) {
            tickets.add(ticket);
        }
    }

    public void remove(OrderTicket ticket) {
        tickets.remove(ticket);
    }

    /** The ticket the order is, or was routed from; empty when none holds it. */
    public Optional<OrderTicket> find(Order order) {
        if (order == null) {
            return Optional.empty();
        }
        for (OrderTicket ticket : tickets) {
            if (ticket.contains(order)) {
                return Optional.of(ticket);
            }
        }
        return Optional.empty();
    }

    public List<OrderTicket> getTickets() {
        return tickets;
    }

    public void clear() {
        tickets.clear();
    }
}
