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

  /**
   * Checks an amount typed in this unit: a number, not negative, on the steps of the rules (a
   * whole number for size rules) and at most 100 for a percent.
   */
  public void validate(String text, talnozo.MarketRules rules, java.awt.Component owner, jclient.Contract2 contract)
      throws trader.common.ValidationException
  {
    double value = rules.parsePrice(text);
    if (Double.isNaN(value) || value < 0 || (this == PERCENT && value > 100))
    {
      throw new trader.common.ValidationException("Invalid amount: " + text, owner);
    }
    double step = rules.hasTicks() ? rules.getTickSize(value) : 0;
    if (this != PERCENT && step > 0 && Math.abs(value / step - Math.rint(value / step)) > 1e-9)
    {
      throw new trader.common.ValidationException("Invalid amount: " + text, owner);
    }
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
