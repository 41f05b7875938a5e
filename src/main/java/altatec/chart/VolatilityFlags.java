package altatec.chart;

import com.ib.jolt.ref.Volatility;

public class VolatilityFlags {
  /**
   * This shared instance ignores addVolatility, addFlags and merge, so its flags stay false unless
   * set is called.
   */
  public static VolatilityFlags EMPTY = new NoOpVolatilityFlags();
  private boolean priceBased = false;
  private boolean volBased = false;

  /**
   * Analyze the provided volatility.
   *
   * @param volatility
   * @return this
   */
  public VolatilityFlags addVolatility(Volatility volatility) {
    // Null is normalised before the check, and an invalid volatility changes nothing. A valid one
    // sets exactly one flag: priceBased if it is price based, volBased otherwise.
    volatility = Volatility.notNull(volatility);
    if (volatility.isValid()) {
      this.priceBased = this.priceBased || volatility.isPriceBased();
      this.volBased = this.volBased || !volatility.isPriceBased();
    }
    return this;
  }

  /**
   * Or merge flags
   *
   * @param priceBased
   * @param volatilityBased
   * @return this
   */
  public VolatilityFlags addFlags(boolean priceBased, boolean volatilityBased) {
    // Flags can only be switched on here. Only clear or set can turn them off.
    this.priceBased = this.priceBased || priceBased;
    this.volBased = this.volBased || volatilityBased;
    return this;
  }

  /**
   * Merge flags from other
   *
   * @param other
   * @return this
   */
  public VolatilityFlags merge(VolatilityFlags other) {
    this.priceBased = this.priceBased || other.priceBased;
    this.volBased = this.volBased || other.volBased;
    return this;
  }

  public void clear() {
    this.priceBased = false;
    this.volBased = false;
  }

  public void set(boolean priceBased, boolean volatilityBased) {
    this.priceBased = priceBased;
    this.volBased = volatilityBased;
  }

  public boolean hasBoth() {
    return this.priceBased && this.volBased;
  }

  public boolean isPriceOnly() {
    return this.priceBased && !this.volBased;
  }

  public boolean isVolOnly() {
    return !this.priceBased && this.volBased;
  }

  /** No volatility of either kind. */
  public boolean isEmpty() {
    return !this.priceBased && !this.volBased;
  }

  /** Volatilities of one kind only: those of the other kind are missing. */
  public boolean hasMissing() {
    return this.priceBased != this.volBased;
  }

  public boolean isPriceBased() {
    return priceBased;
  }

  public boolean isVolBased() {
    return volBased;
  }

  /**
   * Apply mask to the provided volatility depending on the internal volatility_flags.
   *
   * @param vol
   * @return <code>vol</code> if the volatility is allowed given the internal volatility flags, <code>Volatility.NAN</code> otherwise.
   */
  public Volatility filterVolatility(Volatility vol) {
    // A price-based volatility passes only if priceBased is set, and any other volatility passes
    // only if volBased is set. Null passes through unchanged. With both flags false, every
    // non-null volatility becomes NAN.
    if (vol != null && (vol.isPriceBased() && !this.priceBased || !vol.isPriceBased() && !this.volBased)) {
      return Volatility.NAN;
    }
    return vol;
  }

  @Override
  public String toString() {
    return "Flags " + this.priceBased + " | " + this.volBased;
  }
}
