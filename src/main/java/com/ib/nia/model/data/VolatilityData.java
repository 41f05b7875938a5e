package com.ib.nia.model.data;

import com.ib.jolt.ref.Volatility;

/** A volatility with the source it came from and the time it was taken. */
public class VolatilityData {

  private final Volatility volatility;
  private final ModelVolatility.VolSource source;
  private final long time;

  public VolatilityData(Volatility volatility, ModelVolatility.VolSource source, long time) {
    this.volatility = volatility == null ? Volatility.NAN : volatility;
    this.source = source;
    this.time = time;
  }

  public Volatility getVolatility() {
    return volatility;
  }

  public Volatility getVol() {
    return volatility;
  }

  /** The volatility as a number; NaN when unknown. */
  public double getValue() {
    return volatility.getVol();
  }

  public ModelVolatility.VolSource getSource() {
    return source;
  }

  public long getTime() {
    return time;
  }

  /** True when the volatility was implied from option prices. */
  public boolean isPriceBased() {
    return source != null && source.isPriceBased();
  }

  /** True when the volatility is a stand-in for a missing live one. */
  public boolean isFallback() {
    return source != null && source.isFallback();
  }

  @Override
  public String toString() {
    return volatility + " " + source + " @" + time;
  }
}
