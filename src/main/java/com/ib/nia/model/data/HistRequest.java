package com.ib.nia.model.data;

import com.ib.jolt.ref.VolCurveKey;

/**
 * A request for the historical volatility data of a curve key; equal to any data key of the same
 * curve.
 */
public class HistRequest extends DataKey {

    public HistRequest(VolCurveKey key) {
        super(key);
    }
}
