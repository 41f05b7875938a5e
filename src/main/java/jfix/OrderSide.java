package jfix;

/**
 * The side of a trade record by its FIX side code (tag 54), with the texts tables show for it.
 */
public enum OrderSide {
  BUY('1'),
  SELL('2'),
  SELL_SHORT('5'),
  SELL_SHORT_EXEMPT('6');

  private final char code;

  OrderSide(char code) {
    this.code = code;
  }

  /** "Buy", "Sell" or "Short", as FixCharUtil shows the side. */
  public String getText() {
    return FixCharUtil.toDisplay(code);
  }

  /** The side text with its FIX code, e.g. "Short(6)", which tells a short sale from an exempt one. */
  public String getTooltip() {
    return FixCharUtil.sideToString(code);
  }
}
