package com.ib.jolt.ref;

import com.ib.jolt.util.DontObfuscate;

/**
 * One computed point of a volatility curve: a strike and the volatility at it, per year.
 */
@DontObfuscate
public final class VolPoint {

  private final double strike;
  private final Volatility volatility;

  /** A point whose volatility is given per year. */
  public VolPoint(double strike, double volatility) {
    this.strike = strike;
    this.volatility = new Volatility(volatility, Volatility.VolUnit.PerYear);
  }

  public double getStrike() {
    return strike;
  }

  public Volatility getVolatility() {
    return volatility;
  }

  @Override
  public String toString() {
    return strike + "@" + volatility;
  }
}
