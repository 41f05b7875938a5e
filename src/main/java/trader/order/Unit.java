package trader.order;

/** The unit an order amount or offset is given in. */
public enum Unit
{
  /** The price itself, in the contract's currency. */
  DEFAULT(""),
  AMOUNT(""),
  ABSOLUTE(""),
  CASH("$"),
  PERCENT("%"),
  SHARES(" sh"),
  TICKS(" ticks"),
  /** Relative to the parent order's price. */
  PARENT_RELATIVE(" rel"),
  /** Taken from a flagged value rather than entered. */
  FLAGGED("*");

  /** Every unit an amount can be entered in. */
  public static final Unit[] ANY = { DEFAULT, AMOUNT, CASH, PERCENT, SHARES, TICKS, PARENT_RELATIVE };

  /** The units of stop and trail offsets on attached orders. */
  public static final Unit[] ATTACHED_UNITS = { AMOUNT, PERCENT, TICKS };

  private final String suffix;

  Unit(String suffix)
  {
    this.suffix = suffix;
  }

  /** The amount text with the mark of the unit: "$" before cash, suffixes after the rest. */
  public static String format(String text, Unit unit)
  {
    if (text == null || text.isEmpty() || unit == null || unit.suffix.isEmpty())
    {
      return text;
    }
    return unit == CASH ? unit.suffix + text : text + unit.suffix;
  }
}
