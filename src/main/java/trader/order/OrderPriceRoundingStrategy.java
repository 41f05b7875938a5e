package trader.order;

/** How a price between two ticks is moved onto one: toward the market or away from it. */
public enum OrderPriceRoundingStrategy
{
  /** Rounds a fraction of a tick up, to the price more likely to fill. */
  MORE_AGGRESSIVE,
  /** Rounds a fraction of a tick down, to the more passive price. */
  LESS_AGGRESSIVE;

  /** The whole number of ticks to move for a move of this many ticks. */
  public int round(double ticks)
  {
    double r = this == MORE_AGGRESSIVE ? Math.ceil(ticks) : Math.floor(ticks);
    return (int) Math.max(Integer.MIN_VALUE, Math.min(Integer.MAX_VALUE, r));
  }

  /**
   * Whether a price for the side ('1' buy, '2' sell) is rounded up: a more aggressive buy pays
   * more and a more aggressive sell takes less.
   */
  public boolean round(char side)
  {
    boolean buy = side == '1';
    return this == MORE_AGGRESSIVE ? buy : !buy;
  }
}
