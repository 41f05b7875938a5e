package com.ib.nia.model.data;

import com.ib.jolt.ref.Volatility;
import com.ib.jolt.ref.Volatility.VolUnit;

import java.math.BigDecimal;
import java.util.Map;

/**
 * Volatility curve data of one expiry: the implied volatilities by strike, in one unit.
 */
public interface VolCurveData {

    /** The implied volatilities by strike, in strike order; null when the data has none. */
    Map<BigDecimal, Volatility> getImpliedVols();

    /** Gives the volatilities in the unit from now on. */
    void setUnit(VolUnit unit);
}
