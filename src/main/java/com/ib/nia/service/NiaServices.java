package com.ib.nia.service;

/**
 * The services of the analytics engine the views use.
 */
public final class NiaServices {

    private final VolCurveChannelService channels;

    public NiaServices(VolCurveChannelService channels) {
        this.channels = channels;
    }

    /** Where the volatility curves are computed, per contract. */
    public VolCurveChannelService service() {
        return channels;
    }
}
