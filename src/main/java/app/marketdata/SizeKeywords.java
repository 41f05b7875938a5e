package app.marketdata;

/** Words that say a size is a cash amount rather than a number of shares or contracts. */
public final class SizeKeywords
{
  public static final String[] AMOUNT_KEYWORDS = { "amount", "cash", "dollars", "value", "notional", "currency" };

  private SizeKeywords()
  {
  }
}
