package jfix;

/**
 * Option right codes: the FIX put/call value (tag 201, '0' put, '1' call) and the letters and
 * names shown for it ('P'/"Put", 'C'/"Call").
 */
public final class FieldCodes {

 private FieldCodes() {
 }

 /** 'C' for '1', 'P' for '0', '?' otherwise. */
 public static char rightCode(char putOrCall) {
  return OptionRight.getApiChar(putOrCall);
 }

 /** "Call" for '1', "Put" for '0', "" otherwise. */
 public static String rightName(char putOrCall) {
  switch (putOrCall) {
  case '1': return "Call";
  case '0': return "Put";
  default: return "";
  }
 }

 /** The FIX put/call value of a right letter or name start: 'C' gives '1', 'P' gives '0', anything else '2'. */
 public static char toCode(char right) {
  switch (Character.toUpperCase(right)) {
  case 'C': case '1': return '1';
  case 'P': case '0': return '0';
  default: return '2';
  }
 }

 public static char toCode(OptionRight right) {
  return right == null ? '2' : right.putOrCall();
 }

 /** The right of a letter or FIX value. */
 public static OptionRight fromCode(char code) {
  return OptionRight.resolve(toCode(code));
 }
}
