/*
 * Option rights keyed by FIX characters, '0' put, '1' call and '2' none, which convert to the
 * letters 'P', 'C' or '?'. resolve logs a warning for any other character and returns NONE, so
 * getApiChar turns it into '?'.
 */
package jfix;

import jutils.StringUtils;

public enum OptionRight {
 NONE('2'), CALL('1'), PUT('0');

 public static final char LETTER_PUT = 'P';
 public static final char LETTER_CALL = 'C';
 public static final char LETTER_NONE = '?';

 private final char m_fixValue;

 public char putOrCall() {
  return m_fixValue;
 }

 OptionRight(char type) {
  m_fixValue = type;
 }

 public boolean equals(char value) {
  return m_fixValue == value;
 }

 public static OptionRight resolve(char putOrCall) {
  OptionRight type = NONE;
  switch (putOrCall) {
  case '0':
   type = PUT;
   break;
  case '1':
   type = CALL;
   break;
  case '2':
   type = NONE;
   break;
  default:
   StringUtils.warn("Unexpected option right:" + putOrCall);
  }
  return type;
 }

 /** The letter written for a right given as a letter or a code. */
 public static char toCode(char right) {
  // 'P' and 'C' pass through unchanged; anything else goes through getApiChar, so '1' gives 'C'
  // and an unknown character gives '?'.
  return right == LETTER_PUT || right == LETTER_CALL ? right : getApiChar(right);
 }

 public static char getApiChar(char putOrCall) {
  char symbolStr = LETTER_NONE;
  switch (resolve(putOrCall)) {
  case CALL:
   symbolStr = LETTER_CALL;
   break;
  case PUT:
   symbolStr = LETTER_PUT;
   break;
  default:
   break;
  }
  return symbolStr;
 }
}
