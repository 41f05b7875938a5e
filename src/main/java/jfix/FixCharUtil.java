package jfix;

import java.util.Locale;

import trader.common.tag.Tags;

/**
 * Order sides with their FIX codes (tag 54: '1' buy, '2' sell, '3' buy minus, '4' sell plus,
 * '5' sell short, '6' sell short exempt) and the display and row markers keyed by side.
 * The static helpers take a side as a char, a FixCharUtil or its text.
 */
public enum FixCharUtil {
 BUY('1'), SELL('2'), SHORT('5'), SHORT_EXEMPT('6'),
 BUY_SIDE('1'), SELL_SIDE('2'), BUY_ALT_SIDE('3'), SELL_ALT_SIDE('4'),
 SIDE_LONG('1'), SIDE_SHORT('5'), LONG('1'), OTHER_SIDE('2'),
 NONE('0'), DEFAULT('0'),
 PRIMARY('1'), SECONDARY('2'),
 ACTIVE('A'), PASSIVE('P'),
 LONG_STYLE('L'), SHORT_STYLE('S'),
 SINGLE_MODE('S'), MULTI_MODE('M'), DEFAULT_MODE('S'),
 DEFAULT_TYPE('0'), FORMATTED_ROW_KIND('F'), PERFORMANCE_TILE('T'), aC('0');

 public static final String BUY_LABEL = "Buy";
 public static final String SELL_LABEL = "Sell";
 public static final String SHORT_LABEL = "Short";
 public static final String SPEND_LABEL = "Spend";
 public static final String RECEIVE_LABEL = "Receive";
 /** The widest side text, for sizing side columns. */
 public static final String WIDEST_LABEL = "Sell Short";
 /** The side text of a row that has no side of its own, such as a combo leg without its combo. */
 public static final String NO_SIDE = Tags.NO_SIDE.getText();

 private final char m_code;

 FixCharUtil(char code) {
  m_code = code;
 }

 public char code() { return m_code; }

 public char getCode() { return m_code; }

 public char toChar() { return m_code; }

 /** The FIX code of the side (tag 54). */
 public char fixValue() { return m_code; }

 public String getValue() { return String.valueOf(m_code); }

 /** The side of a FIX code: '1' and '3' buy, '2' and '4' sell, '5' short, '6' short exempt. */
 public static FixCharUtil fromCode(char code) {
  switch (code) {
  case '1': case '3': return BUY;
  case '2': case '4': return SELL;
  case '5': return SHORT;
  case '6': return SHORT_EXEMPT;
  default: return NONE;
  }
 }

 /** The side of a leg's side code, a FIX code or a letter. */
 public static FixCharUtil toSide(char code) { return of(Character.valueOf(code)); }

 /** Reads a side given as FixCharUtil, Character, number or text ("1", "BUY", "Sell", "SSHORT"). */
 public static FixCharUtil of(Object side) {
  if (side instanceof FixCharUtil) {
   return (FixCharUtil) side;
  }
  if (side instanceof Character) {
   return fromCode((Character) side);
  }
  if (side instanceof Number) {
   return fromCode((char) ((Number) side).intValue());
  }
  return side == null ? NONE : fromCode(toCode(side.toString()));
 }

 public static FixCharUtil fromSide(Object side) { return of(side); }

 public static FixCharUtil parseSide(String text) { return of(text); }

 /** Whether a side value makes an accumulate order: one that buys in parts. */
 public static boolean isAccumulate(String side) { return toCode(side) == '1'; }

 /** Whether a side value makes a distribute order: one that sells (or sells short) in parts. */
 public static boolean isDistribute(String side) { char c = toCode(side); return c == '2' || c == '5' || c == '6'; }

 /** The FIX code of a side text: "BUY", "B" or "1" give '1' and so on; unknown text gives '0'. */
 public static char toCode(String text) {
  if (text == null) {
   return '0';
  }
  String t = text.trim().toUpperCase(Locale.ROOT);
  if (t.length() == 1 && t.charAt(0) >= '1' && t.charAt(0) <= '6') {
   return t.charAt(0);
  }
  switch (t) {
  case "BUY": case "B": case "BOT": return '1';
  case "SELL": case "S": case "SLD": return '2';
  case "SHORT": case "SSHORT": case "SELL SHORT": case "SS": return '5';
  case "SHORT EXEMPT": case "SSHORTX": return '6';
  default: return '0';
  }
 }

 /** The FIX code of a side in any form. */
 public static char toChar(Object side) {
  if (side instanceof Character) {
   return (Character) side;
  }
  return of(side).m_code;
 }

 public static char parse(Object side) { return toChar(side); }

 /** '1' for a positive sign, '2' otherwise. */
 public static char toFixValue(int sign) { return sign >= 0 ? '1' : '2'; }
 /** A side code is written as it is (without this, a char side widened to the int overload gave '1'). */
 public static char toFixValue(char side) { return side; }

 public static boolean isBuy(Object side) { char c = toChar(side); return c == '1' || c == '3' || c == jclient.Order.BUY; }

 public static boolean isSell(Object side) { char c = toChar(side); return c == '2' || c == '4' || c == '5' || c == '6' || c == jclient.Order.SELL; }

 public static boolean isBuySide(Object side) { return isBuy(side); }

 public static boolean isSellSide(Object side) { return isSell(side); }

 public static boolean isShortSell(Object side) { char c = toChar(side); return c == '5' || c == '6'; }

 public static boolean isShortSale(Object side) { return isShortSell(side); }

 public static boolean isShort(Object side) { return isShortSell(side); }

 public static boolean isShortSide(Object side) { return isShortSell(side); }

 public static boolean isNegativeSide(Object side) { return isSell(side); }

 /** Buying opens a position in this convention; selling closes it. */
 public static boolean isOpenSide(Object side) { return isBuy(side); }

 public static boolean isSet(Object side) { return isBuy(side) || isSell(side); }

 public static boolean isUnset(Object side) { return !isSet(side); }

 /** Short sales need the user to confirm the locate. */
 public static boolean requiresConfirmation(Object side) { return isShortSell(side); }
 /** True for the code of a market order type, e.g. "MKT". */
 public static boolean isMarketType(String orderType) {
  syvivio.OrderType type = syvivio.OrderType.fromString(orderType);
  return type != null && type.isMarket();
 }

 public static FixCharUtil opposite(Object side) { return isBuy(side) ? SELL : (isSell(side) ? BUY : NONE); }

 /** The opposite side as a FIX side code. */
 public static char opposite(char side) { return opposite((Object) side).toChar(); }

 public static FixCharUtil oppositeSide(Object side) { return opposite(side); }

 /** The opposite side as a FIX side code, e.g. '2' for '1'. */
 public static char oppositeSide(char side) { return opposite(side); }

 public static FixCharUtil invertSide(Object side) { return opposite(side); }

 /** Short sales become plain sells; buy minus and sell plus become buy and sell. */
 public static FixCharUtil normalizeSide(Object side) { return isBuy(side) ? BUY : (isSell(side) ? SELL : NONE); }

 /** "Buy", "Sell", "Short" or "" for a side in any form. */
 public static String toDisplay(Object side) {
  char c = toChar(side);
  if (c == '5' || c == '6') {
   return SHORT_LABEL;
  }
  return isBuy(side) ? BUY_LABEL : (isSell(side) ? SELL_LABEL : "");
 }

 public static String toDisplayString(Object side) { return toDisplay(side); }

 public static String sideName(Object side) { return toDisplay(side); }

 public static String sideLabel(Object side) { return toDisplay(side); }

 public static String sideText(Object side) { return toDisplay(side); }

 public static String sideToString(Object side) { return toDisplay(side) + "(" + toChar(side) + ")"; }

 /** The side text, of the opposite side when inverted. */
 public static String sideText(Object side, boolean inverted) { return toDisplay(inverted ? opposite(side) : of(side)); }

 public static String toSideText(Object side, boolean inverted) { return sideText(side, inverted); }

 /** Upper-case action text for exports: "BUY", "SELL", "SSHORT". */
 public static String actionText(Object side, boolean shortAsSell) {
  if (isShortSell(side) && !shortAsSell) {
   return "SSHORT";
  }
  return isBuy(side) ? "BUY" : (isSell(side) ? "SELL" : "");
 }

 /** True when a real side has been chosen. */
 public static boolean check(Object side) { return isSet(side); }

 /** The user set the open/close char: 'O' opens, 'C' closes. */
 public static boolean isManual(char openClose) { return openClose == 'O' || openClose == 'C'; }

 /** The open/close char is left to the server to work out. */
 public static boolean isAuto(char openClose) { return openClose == 'A'; }

 /** A reference side that reverses signs: a sell side. */
 public static boolean isReversed(char side) { return isSell(side); }

 /**
  * The side text of a row: the action's text (the side's when the action has none), with the leg
  * ratio when above 1. SHORT_STYLE gives the first letter of each word, LONG_STYLE the whole words.
  */
 public static String describe(char side, String secType, char action, int legRatio, FixCharUtil style) {
  String text = toDisplay(isSet(action) ? action : side);
  if (text.isEmpty()) {
   return text;
  }
  if (style == SHORT_STYLE) {
   StringBuilder shortText = new StringBuilder();
   for (String word : text.split(" ")) {
    if (!word.isEmpty()) {
     shortText.append(word.charAt(0));
    }
   }
   text = shortText.toString().toUpperCase(Locale.US);
  }
  return legRatio > 1 ? text + " " + legRatio : text;
 }
}
