package feature.blotter.tickets;

import java.util.function.Function;

import jclient.Order;

import norrivio.Attribute;

/** How the order a tickets panel makes shows an attribute, for the conflict log. */
class CellValueCalculator implements Function<Attribute<?>, String> {

    private final BlotterTicketsPanel panel;
    private final Order order;

    CellValueCalculator(BlotterTicketsPanel panel, Order order) {
        this.panel = panel;
        this.order = order;
    }

    @Override
    public String apply(Attribute<?> attribute) {
        return attribute == null ? null : attribute.toDisplayString(order);
    }
}
