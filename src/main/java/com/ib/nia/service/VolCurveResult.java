package com.ib.nia.service;

import com.ib.jolt.ref.IvCurveFit;
import com.ib.jolt.ref.VolCurveKey;

/**
 * The result of a volatility curve calculation for one curve key: the curve as computed and,
 * when the service fitted one, its fit.
 */
public final class VolCurveResult {

    private final VolCurveKey key;
    private final VolCurveSnapshot curve;
    private final IvCurveFit fit;

    /**
     * @param fit the service's fit of the curve; null when it gave none
     */
    public VolCurveResult(VolCurveKey key, VolCurveSnapshot curve, IvCurveFit fit) {
        this.key = key;
        this.curve = curve == null ? VolCurveSnapshot.EMPTY : curve;
        this.fit = fit;
    }

    public VolCurveKey getKey() {
        return key;
    }

    /** The computed curve; the empty snapshot when there is none. */
    public VolCurveSnapshot getCurve() {
        return curve;
    }

    /** The service's fit of the curve, or null. */
    public IvCurveFit getFit() {
        return fit;
    }

    @Override
    public String toString() {
        return "VolCurveResult[" + key + ", fit=" + (fit != null) + "]";
    }
}
