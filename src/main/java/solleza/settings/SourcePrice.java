package solleza.settings;

/**
 * The price a chart series is drawn from.
 */
public enum SourcePrice {
  TRADES(false),
  AGG_TRADES(false),
  MIDPOINT(false),
  BID(false),
  ASK(false),
  BID_ASK(true),
  YIELD(true),
  FEE_RATE(true);

  private final boolean lineOnly;

  SourcePrice(boolean lineOnly) {
    this.lineOnly = lineOnly;
  }

  /** Whether the price is the last price of the aggregated trades. */
  public boolean isLast() {
    return this == AGG_TRADES;
  }

  /** Whether the price can only be drawn as a line, not as bars or candles. */
  public boolean isLineOnly() {
    return lineOnly;
  }
}
