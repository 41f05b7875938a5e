package jfix;

import trader.common.tag.Tags;

/**
 * Labels of an option right, given as a letter ('C', 'P') or a FIX code ('1', '0').
 */
public final class PutOrCall {

 private PutOrCall() {
 }

 /** Whether the right is a call. */
 public static boolean isCall(char right) {
  return right == OptionRight.LETTER_CALL || OptionRight.CALL.equals(right);
 }

 /** Whether the right is a put. */
 public static boolean isPut(char right) {
  return right == OptionRight.LETTER_PUT || OptionRight.PUT.equals(right);
 }

 /** The text shown for the right: Call or Put in the current language; empty when it is neither. */
 public static String getLabel(char right) {
  if (isCall(right)) {
   return Tags.CALL.getText();
  }
  if (isPut(right)) {
   return Tags.PUT.getText();
  }
  return "";
 }
}
