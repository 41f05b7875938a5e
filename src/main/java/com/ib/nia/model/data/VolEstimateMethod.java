package com.ib.nia.model.data;

/**
 * How a stored volatility curve was estimated; the name is persisted with the curve snapshot.
 */
public enum VolEstimateMethod {
    /** Volatilities given point by point per strike and interpolated between strikes. */
    CURVE,
    /** A quadratic fit of volatility against strike, stored as its coefficients. */
    QUADFIT;

    /** True when the curve is described by fitted coefficients rather than by its points. */
    public boolean isFitted() {
        return this == QUADFIT;
    }
}
