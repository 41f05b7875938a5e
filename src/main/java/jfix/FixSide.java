package jfix;

/**
 * Buy and sell as order rows print them, for side codes in either form: the FIX code of tag 54
 * or the order's own 'B' and 'S'.
 */
public final class FixSide {

 public static final String BUY_TEXT = FixCharUtil.BUY_LABEL;
 public static final String SELL_TEXT = FixCharUtil.SELL_LABEL;

 private FixSide() {
 }

 /** A buy side: FIX '1' or '3', or 'B'. */
 public static boolean isBuy(char side) {
  return side == 'B' || FixCharUtil.isBuy(side);
 }

 /** A sell side: FIX '2', '4', '5' or '6', or 'S'. */
 public static boolean isSell(char side) {
  return side == 'S' || FixCharUtil.isSell(side);
 }

 public static String textOf(char side) {
  return isBuy(side) ? BUY_TEXT : isSell(side) ? SELL_TEXT : "";
 }
}
