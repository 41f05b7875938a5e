package com.ib.jolt.ref;

/**
 * A fitted implied volatility curve of one expiry: the prices it was fitted at, the volatility
 * it gives at a strike relative to the forward, and a text form for storage.
 */
public interface IvCurveFit {

    double getForwardPrice();

    double getSpotPrice();

    /** The fitted volatility at a strike given relative to the forward price (strike / forward). */
    Volatility getFittedIV(double forwardRel);

    /** A text form of the fit, without the '~' separator. */
    String serialize();
}
