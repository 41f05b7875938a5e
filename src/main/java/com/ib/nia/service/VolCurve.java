package com.ib.nia.service;

import com.ib.nia.model.data.StrikeCurve;

/**
 * A volatility curve as the model service publishes it to its subscribers: the snapshot, with the
 * bid and ask volatilities by strike and the 30-day volatility.
 */
public interface VolCurve extends VolCurveSnapshot {

    /** The 30-day volatility. */
    double getVol30();

    /** The bid side; null when the curve has none. */
    StrikeCurve getBid();

    /** The ask side; null when the curve has none. */
    StrikeCurve getAsk();
}
