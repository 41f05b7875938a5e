package feature.blotter.tickets;

import java.util.function.Predicate;

import jclient.Order;

import norrivio.Attribute;

/**
 * Settles a conflict between the order a tickets panel makes and its preset: the preset's value is
 * taken unless a conflict on the attribute only warns for the order.
 */
class TicketConflictResolver implements Predicate<Attribute<?>> {

    private final BlotterTicketsPanel panel;
    private final Order order;

    TicketConflictResolver(BlotterTicketsPanel panel, Order order) {
        this.panel = panel;
        this.order = order;
    }

    @Override
    public boolean test(Attribute<?> attribute) {
        return attribute != null && !attribute.isWarning(order);
    }
}
