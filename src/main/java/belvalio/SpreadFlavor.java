package belvalio;

/** Kind of spread a spread window builds and quotes. */
public enum SpreadFlavor
{
  /** Spreads of futures contracts. */
  FUTURES_SPREADS
}
