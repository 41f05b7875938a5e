package jfix;

/** Display texts for option rights. */
public final class OptionFormat {

 private OptionFormat() {
 }

 /** "Call", "Put" or "" for a right. */
 public static String formatRight(OptionRight right) {
  if (right == OptionRight.CALL) return "Call";
  if (right == OptionRight.PUT) return "Put";
  return "";
 }

 /** The right given as a FIX code or a letter. */
 public static String formatRight(char right) {
  return formatPutCall(right);
 }

 /** "Call", "Put" or "" for a put/call code or letter. */
 public static String formatPutCall(char putCall) {
  if (putCall == OptionRight.LETTER_CALL) return "Call";
  if (putCall == OptionRight.LETTER_PUT) return "Put";
  return formatRight(OptionRight.resolve(putCall));
 }
}
