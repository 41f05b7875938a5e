package com.ib.nia.service;

/**
 * The services of the analytics engine the views use.
 */
public final class NiaServices {

    private final VolCurveChannelService channels;
    private final ModelSettings settings = new ModelSettings();

    public NiaServices(VolCurveChannelService channels) {
        this.channels = channels;
    }

    /** Where the volatility curves are computed, per contract. */
    public VolCurveChannelService service() {
        return channels;
    }

    /** The pricing model's switches the user sets. */
    public ModelSettings getSettings() {
        return settings;
    }

    /**
     * Starts the prices of a basket: the subscriber gets the basket's market price on each update
     * of it, until the returned subscription is stopped or cancelled.
     */
    public PriceFeedSubscription subscribe(BasketPriceService subscriber) {
        return ia.AppContext.getInstance().marketData().service().subscribe(new BasketPriceFeed(subscriber));
    }
}
