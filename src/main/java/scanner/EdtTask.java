package scanner;

import jutils.StringUtils;

/**
 * One leg of a combo returned by the scanner, parsed from its legs text: contract id, ratio and
 * side, as {@code conid_ratio_side} (ratio and side optional, for example {@code 12087792_2_SELL}).
 */
public class EdtTask {
  private static final String SEPARATORS = "_:/";

  private final int conid;
  private final int quantity;
  private final boolean buy;

  private EdtTask(int conid, int quantity, boolean buy) {
    this.conid = conid;
    this.quantity = quantity;
    this.buy = buy;
  }

  /**
   * The leg described by the text, or null when the text has no valid contract id or ratio.
   */
  public static EdtTask parse(String text) {
    if (StringUtils.isEmpty(text)) {
      return null;
    }
    String[] parts = text.trim().split("[" + SEPARATORS + "]");
    try {
      int conid = Integer.parseInt(parts[0].trim());
      int quantity = parts.length > 1 && !parts[1].trim().isEmpty() ? Integer.parseInt(parts[1].trim()) : 1;
      boolean buy = parts.length < 3 || !parts[2].trim().toUpperCase().startsWith("S");
      return conid > 0 && quantity > 0 ? new EdtTask(conid, quantity, buy) : null;
    } catch (NumberFormatException e) {
      return null;
    }
  }

  public int getConid() {
    return conid;
  }

  /** The ratio of the leg. */
  public int getQuantity() {
    return quantity;
  }

  /** The signed ratio: positive for a bought leg, negative for a sold one. */
  public int getRatio() {
    return buy ? quantity : -quantity;
  }

  public boolean isBuy() {
    return buy;
  }

  @Override
  public String toString() {
    return conid + "_" + quantity + "_" + (buy ? "BUY" : "SELL");
  }
}
