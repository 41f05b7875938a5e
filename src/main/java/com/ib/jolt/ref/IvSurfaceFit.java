package com.ib.jolt.ref;

/**
 * The fitted implied volatility curve of one expiry taken from a volatility surface snapshot: the
 * curve, the label of the surface it came from and the time (epoch milliseconds) it was fitted at.
 */
public interface IvSurfaceFit extends IvCurveFit {

    /** The label of the surface the curve was taken from. */
    String getLabel();

    /** When the surface was fitted, in epoch milliseconds. */
    long getTime();
}
