/*
 * A VolatilityFlags whose merge, addFlags and addVolatility all return this unchanged, so those
 * calls never set either flag.
 */
package altatec.chart;

import com.ib.jolt.ref.Volatility;

final class NoOpVolatilityFlags extends VolatilityFlags {
  @Override
  public VolatilityFlags merge(VolatilityFlags other) {
    return this;
  }

  @Override
  public VolatilityFlags addFlags(boolean priceBased, boolean volatilityBased) {
    return this;
  }

  @Override
  public VolatilityFlags addVolatility(Volatility volatility) {
    return this;
  }
}
