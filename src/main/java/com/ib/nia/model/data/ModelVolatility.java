package com.ib.nia.model.data;

/**
 * The kinds of volatility an option model works with: which curve, which price an implied
 * volatility comes from, and where a volatility was taken from.
 */
public final class ModelVolatility {

  /** The volatility curve of a trading session. */
  public enum VolCurveType {
    /** The live curve of the current session. */
    REGULAR,
    /** The curve fixed at the previous close. */
    CLOSE
  }

  /** The option price an implied volatility is solved from. */
  public enum VolPriceType {
    BID,
    ASK,
    LAST,
    MID,
    /** The model price implied volatility (mark price). */
    MPIV
  }

  /** Where a volatility came from. */
  public enum VolSource {
    /** Typed in by the user. */
    USER,
    /** The price scan server. */
    PSCAN_SERVER,
    /** Implied from the mark price ticks. */
    TICK_MPIV,
    /** The volatility curve ticks. */
    TICK_VOLCRV,
    /** The strike implied volatility ticks. */
    TICK_VSIV,
    /** A stored volatility curve. */
    VOLCURVE,
    /** Computed by the Black-Scholes model from the option's price. */
    BS_CALCULATION,
    /** Implied from the ask price marker. */
    ASKREF_MARKER,
    /** Implied from the bid price marker. */
    BIDREF_MARKER,
    /** Implied from the last price marker. */
    LAST_MARKER;

    /** True for volatilities implied from option prices. */
    public boolean isPriceBased() {
      return this == TICK_MPIV || this == TICK_VSIV || this == BS_CALCULATION
          || this == ASKREF_MARKER || this == BIDREF_MARKER || this == LAST_MARKER;
    }

    /** True for sources used only when no live volatility is available. */
    public boolean isFallback() {
      return this == VOLCURVE || this == PSCAN_SERVER;
    }
  }

  private ModelVolatility() {
  }
}
