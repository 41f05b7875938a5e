package com.ib.jolt.ref;

import com.ib.jolt.util.DontObfuscate;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Objects;

/**
 * One point of a volatility curve: a strike and the volatility at it. Immutable; points order by
 * strike.
 */
@DontObfuscate
public final class StrikeVolatility implements Comparable<StrikeVolatility>, Serializable {

  private static final long serialVersionUID = 1L;

  private final BigDecimal strike;
  private final Volatility volatility;

  public StrikeVolatility(BigDecimal strike, Volatility volatility) {
    this.strike = Objects.requireNonNull(strike, "strike");
    this.volatility = volatility == null ? Volatility.NAN : volatility;
  }

  public BigDecimal getStrike() {
    return strike;
  }

  /** The volatility at the strike; Volatility.NAN when none could be read. */
  public Volatility getVolatility() {
    return volatility;
  }

  /** Whether the point has a usable volatility. */
  public boolean isValid() {
    return volatility.isValid();
  }

  @Override
  public int compareTo(StrikeVolatility other) {
    return strike.compareTo(other.strike);
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof StrikeVolatility && strike.compareTo(((StrikeVolatility) o).strike) == 0
        && Objects.equals(volatility, ((StrikeVolatility) o).volatility);
  }

  @Override
  public int hashCode() {
    return Objects.hash(strike.stripTrailingZeros(), volatility);
  }

  @Override
  public String toString() {
    return strike.toPlainString() + "@" + volatility;
  }
}
