package com.ib.nia.service;

import com.ib.jolt.ref.VolCurveKey;

/**
 * The notices the volatility service gives its subscriber: the points and curves of the curves
 * it follows, and when the model curve of a key arrives.
 */
public interface VolEvents extends Source {

    /** The model curve of the key arrived or changed. */
    void onModelCurve(VolCurveKey key, VolCurveSnapshot curve);
}
