package jclient;

import jclient.record.TickSnapshot;

/**
 * Receives the price a market data request of a subscription returned, or that none came. It keeps
 * the subscription it was made for, so a subclass can ask it again.
 */
public abstract class SubscriptionCallback {

    private final InstrumentState subscription;

    protected SubscriptionCallback( InstrumentState subscription) {
        this.subscription = subscription;
    }

    /** The subscription the request went to. */
    public InstrumentState getSubscription() {
        return subscription;
    }

    /** The price arrived, with the tick it came in. */
    public abstract void onPrice( double price, TickSnapshot snapshot);

    /** No price came; available tells whether data can be had at all. */
    public abstract void onNoData( boolean available);
}
