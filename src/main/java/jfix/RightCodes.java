package jfix;

/**
 * The one-char codes of option rights: 'C' for a call, 'P' for a put, 0 for none.
 */
public final class RightCodes {

 public static final char CALL = 'C';
 public static final char PUT = 'P';
 public static final char NONE = 0;

 private RightCodes() {
 }

 /** The code of a right given as "C", "CALL", "P" or "PUT" in any case; NONE otherwise. */
 public static char code(String right) {
  if (right == null) {
   return NONE;
  }
  String r = right.trim().toUpperCase();
  if (r.equals("C") || r.equals("CALL")) {
   return CALL;
  }
  if (r.equals("P") || r.equals("PUT")) {
   return PUT;
  }
  return NONE;
 }

 /** The code of a right held as a char, a string or any other value printing as one. */
 public static char codeOf(Object right) {
  return right == null ? NONE : code(String.valueOf(right));
 }
}
