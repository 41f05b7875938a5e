package com.ib.nia.service;

/**
 * The interest rate part of the analytics model: the service that holds the curves and tells
 * their subscribers.
 */
public final class InterestRateModule {

    private final InterestRateCurveService service = new InterestRateCurveService();

    /** The curves by currency and channel. */
    public InterestRateCurveService service() {
        return service;
    }
}
