package jclient;

import syvivio.IbTypes;

/** The trading sessions of the session's orders: which hours an order can trade in. */
public class TradingSessions {
    private final Resolver resolver = new Resolver();
    private final java.util.Map<Integer, ixnorel.RequestContext> sessions = new java.util.concurrent.ConcurrentHashMap<>();

    /** The backend session with the id, or null. */
    public ixnorel.RequestContext find(int id) {
        return sessions.get(id);
    }

    /** Adds the backend session, under its id. */
    public void add(ixnorel.RequestContext session) {
        sessions.put(session.getId(), session);
    }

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
