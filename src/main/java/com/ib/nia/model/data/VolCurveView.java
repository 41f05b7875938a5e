package com.ib.nia.model.data;

import com.ib.jolt.ref.MarketStatus;
import com.ib.jolt.ref.VolCurveKey;
import com.ib.jolt.ref.Volatility;
import com.ib.jolt.ref.Volatility.VolUnit;

/**
 * Read access to the volatility curve of one curve key.
 */
public interface VolCurveView {

  VolCurveKey getKey();

  VolUnit getUnit();

  MarketStatus getMarketStatus();

  /** The volatility at the strike in the curve's unit; NaN when the curve has no valid point. */
  Volatility valueAt(double strike);
}
