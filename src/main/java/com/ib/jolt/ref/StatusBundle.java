package com.ib.jolt.ref;

import com.ib.jolt.util.DontObfuscate;

/**
 * Items reported together under one market status. A bundle of strike volatilities is a
 * {@link StrikeVolCurve}: its points are its items.
 */
@DontObfuscate
public interface StatusBundle extends StrikeVolCurve {

  @Override
  int size();

  boolean isEmpty();

  /** The item at the index. */
  StatusItem get(int index);

  /** The market status the items were taken in. */
  MarketStatus getStatus();

  /** The item at the index as a curve point; the items of a curve bundle are StrikeVols. */
  @Override
  default StrikeVol getPoint(int index) {
    return (StrikeVol) get(index);
  }

  @Override
  default MarketStatus getMarketStatus() {
    return getStatus();
  }
}
