package com.ib.jolt.ref;

import com.ib.jolt.util.DontObfuscate;

/**
 * A volatility curve given as points, strike by strike, with the market status it was taken in.
 */
@DontObfuscate
public interface StrikeVolCurve {

  /** The number of points. */
  int size();

  /** The point at the index, lowest strike first. */
  StrikeVol getPoint(int index);

  /** The market status the curve was taken in. */
  MarketStatus getMarketStatus();
}
