package feature.spreadbuilder.ui;

import jclient.Order;

import feature.spreadbuilder.Flags;

/** The spread a last-order sidecar is about: its builder and the order the builder last made. */
public class SpreadContext {
    private final Flags spreadBuilder;

    public SpreadContext(Flags spreadBuilder) {
        this.spreadBuilder = spreadBuilder;
    }

    public Flags getSpreadBuilder() {
        return spreadBuilder;
    }

    /** The builder's current order; null before one is built. */
    public Order getOrder() {
        return spreadBuilder == null ? null : spreadBuilder.getOrderModel().getOrder();
    }
}
