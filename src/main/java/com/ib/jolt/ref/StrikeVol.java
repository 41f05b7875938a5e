package com.ib.jolt.ref;

import com.ib.jolt.util.DontObfuscate;

import java.math.BigDecimal;

/**
 * One point of a volatility curve: a strike and the volatility at it. Immutable.
 */
@DontObfuscate
public final class StrikeVol implements StatusItem {

  private final BigDecimal strike;
  private final Volatility volatility;

  public StrikeVol(BigDecimal strike, Volatility volatility) {
    this.strike = strike;
    this.volatility = volatility;
  }

  public BigDecimal getStrike() {
    return strike;
  }

  public Volatility getVolatility() {
    return volatility;
  }

  @Override
  public String toString() {
    return strike + "=" + volatility;
  }
}
