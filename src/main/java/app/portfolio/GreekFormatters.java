package app.portfolio;

/** Display settings of option greeks. */
public final class GreekFormatters {

  /** How a greek value is written. */
  public enum DisplayMode {
    /** With the decimals the greek needs. */
    DEFAULT,
    /** Rounded to a whole number, with K and M for thousands and millions. */
    INTEGER_SHORT
  }

  private GreekFormatters() {
  }
}
