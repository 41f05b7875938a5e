package com.ib.nia.model.organizer;

import com.ib.jolt.ref.MarketStatus;
import com.ib.jolt.ref.VolCurveKey;
import com.ib.jolt.ref.Volatility;
import com.ib.jolt.ref.Volatility.VolUnit;
import com.ib.nia.model.data.VolCurveView;
import com.ib.nia.model.data.VolatilityCurve;

/**
 * A volatility curve seen under the key it was asked for: the curve's volatilities with the
 * caller's key, and a market status of its own or, when none is given, the curve's.
 */
final class PositionEntry implements VolCurveView {

    private final VolCurveKey key;
    private final VolatilityCurve curve;
    private final MarketStatus marketStatus;

    PositionEntry(VolCurveKey key, VolatilityCurve curve, MarketStatus marketStatus) {
        this.key = key;
        this.curve = curve;
        this.marketStatus = marketStatus;
    }

    @Override
    public VolCurveKey getKey() {
        return key;
    }

    @Override
    public VolUnit getUnit() {
        return curve.getUnit();
    }

    @Override
    public MarketStatus getMarketStatus() {
        return marketStatus != null ? marketStatus : curve.getMarketStatus();
    }

    @Override
    public Volatility valueAt(double strike) {
        return curve.valueAt(strike);
    }

    @Override
    public String toString() {
        return "PositionEntry|" + key + "|" + curve;
    }
}
