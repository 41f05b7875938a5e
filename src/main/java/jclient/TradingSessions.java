package jclient;

import syvivio.IbTypes;

/** The trading sessions of the session's orders: which hours an order can trade in. */
public class TradingSessions {
    private final Resolver resolver = new Resolver();

    /** Finds the session types that hold for an order. */
    public Resolver resolver() {
        return resolver;
    }

    /** Resolves an order's session types from the exchange it is routed to. */
    public static final class Resolver {
        /** The session types of the order at its exchange; EMPTY for no order. */
        public IbTypes sessionFor(Order order) {
            return order == null ? IbTypes.EMPTY : order.sessionFor(order.exchange());
        }
    }
}
