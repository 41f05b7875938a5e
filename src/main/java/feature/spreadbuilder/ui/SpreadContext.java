package feature.spreadbuilder.ui;

import jclient.Order;

import feature.spreadbuilder.SpreadBuilderFacade;

/** The spread a last-order sidecar is about: its builder and the order the builder last made. */
public class SpreadContext {
    private final SpreadBuilderFacade spreadBuilder;

    public SpreadContext(SpreadBuilderFacade spreadBuilder) {
        this.spreadBuilder = spreadBuilder;
    }

    public SpreadBuilderFacade getSpreadBuilder() {
        return spreadBuilder;
    }

    /** The builder's current order; null before one is built. */
    public Order getOrder() {
        return spreadBuilder == null ? null : spreadBuilder.getOrderModel().getOrder();
    }
}
