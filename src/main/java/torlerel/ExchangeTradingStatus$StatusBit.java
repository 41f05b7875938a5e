package torlerel;

/**
 * The trading status bits an exchange reports: each has an index (which bit it is) and the mask
 * of that bit in the status value. NONE (index -1) stands for "no status bit".
 */
public enum ExchangeTradingStatus$StatusBit {
  NONE(-1),
  REGULATORY_HALT(0),
  VOLATILITY_HALT(1),
  OPENING_DELAY(2),
  CLOSING(3),
  SHORT_SALE_RESTRICTED(4);

  private final int index;

  ExchangeTradingStatus$StatusBit(int index) {
    this.index = index;
  }

  public int getIndex() {
    return index;
  }

  /** The bit of this status in a status value; 0 for NONE. */
  public int getMask() {
    return index < 0 ? 0 : 1 << index;
  }

  /** The index of a status bit. */
  static int _access$000(ExchangeTradingStatus$StatusBit bit) {
    return bit.index;
  }

  /** The mask of a status bit. */
  static int _access$100(ExchangeTradingStatus$StatusBit bit) {
    return bit.getMask();
  }
}
