package com.ib.nia.service;

import com.ib.jolt.ref.VolCurveKey;
import com.ib.jolt.util.log.LogWriter;

import java.util.List;

/**
 * Receives what the volatility curve service delivers for a request: single points in bulk, or a
 * whole curve snapshot.
 */
public interface Source {

    /** Stands in for the requester of a message read back from storage; it only logs what arrives. */
    Source DEFAULT = new Source() {
        @Override
        public void onBulkUpdate(VolCurveKey ref, List<DataPoint> points) {
            LogWriter.Debug(this, "Points for a stored message", ref, points.size());
        }

        @Override
        public void onVolCurve(VolCurveSnapshot curve) {
            LogWriter.Debug(this, "Curve for a stored message", curve.getKey());
        }
    };

    /** Points of the curve arrived. */
    void onBulkUpdate(VolCurveKey ref, List<DataPoint> points);

    /** A whole curve arrived. */
    void onVolCurve(VolCurveSnapshot curve);
}
