package jfix;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Time in force values: the FIX codes (tag 59), the names contracts list among their supported types,
 * and the texts shown to users. Code '0' is DAY, '1' GTC, '2' OPG, '3' IOC, '4' FOK, '5' GTX,
 * '6' GTD, '7' at the close; 'p' marks the overnight (extended) session.
 */
public final class FieldFormatter {

 /** Names in code order; the index of a name is its code's offset from '0'. */
 public static final List<String> CODE_NAMES = Collections.unmodifiableList(Arrays.asList("DAY", "GTC", "OPG", "IOC", "FOK", "GTX", "GTD", "CLS"));
 private static final String[] DISPLAY = { "Day", "Good till cancelled", "At the open", "Immediate or cancel", "Fill or kill", "Good till crossing", "Good till date", "At the close" };
 private static final char OVERNIGHT = 'p';
 private static final String OVERNIGHT_NAME = "OVERNIGHT";

 private FieldFormatter() {
 }

 private static int index(char code) {
  int i = code - '0';
  return i >= 0 && i < CODE_NAMES.size() ? i : -1;
 }

 /** The supported-type name of a code ("GTC" for '1'); "" for unknown codes. */
 public static String codeToName(char code) {
  if (code == OVERNIGHT) {
   return OVERNIGHT_NAME;
  }
  int i = index(code);
  return i < 0 ? "" : CODE_NAMES.get(i);
 }

 public static String toName(char code) { return codeToName(code); }

 /** The code of a name ("GTC" gives '1'), or of a one-char code; unknown gives ' '. */
 public static char nameToCode(String name) {
  if (name == null) {
   return ' ';
  }
  String n = name.trim().toUpperCase(Locale.ROOT);
  if (OVERNIGHT_NAME.equals(n)) {
   return OVERNIGHT;
  }
  int i = CODE_NAMES.indexOf(n);
  if (i >= 0) {
   return (char) ('0' + i);
  }
  if (name.trim().length() == 1 && (index(name.trim().charAt(0)) >= 0 || name.trim().charAt(0) == OVERNIGHT)) {
   return name.trim().charAt(0);
  }
  return ' ';
 }

 public static char toCode(String name) { return nameToCode(name); }

 /** The user text of a code ("Day"); the name for codes without a text. */
 public static String toDisplayName(char code) {
  if (code == OVERNIGHT) {
   return "Overnight";
  }
  int i = index(code);
  return i < 0 ? "" : DISPLAY[i];
 }

 public static String describe(char code) { return toDisplayName(code); }
 public static String format(char code) { return toDisplayName(code); }
 public static String formatTimeInForce(char code) { return toDisplayName(code); }
 /** The user text of a time in force given by its name ("DAY"). */
 public static String formatTimeInForce(String name) { return toDisplayName(nameToCode(name)); }
 /** The user text of a time in force given by its name or code ("GTD" gives "Good till date"). */
 public static String toDisplayName(String name) { return toDisplayName(nameToCode(name)); }

 /** The code of a user text or a name; unknown gives ' '. */
 public static char fromDisplayName(String text) {
  if (text == null) {
   return ' ';
  }
  for (int i = 0; i < DISPLAY.length; i++) {
   if (DISPLAY[i].equalsIgnoreCase(text.trim())) {
    return (char) ('0' + i);
   }
  }
  if ("Overnight".equalsIgnoreCase(text.trim())) {
   return OVERNIGHT;
  }
  return nameToCode(text);
 }

 /** Reads a user text, a name or a code; "Default" and unknown texts give DAY. */
 public static char parseTimeInForce(String text) {
  char c = fromDisplayName(text);
  return c == ' ' ? '0' : c;
 }

 public static char toTimeInForce(String text) { return parseTimeInForce(text); }
 public static char toTimeInForceCode(String text) { return parseTimeInForce(text); }
 /** The code of a user text, a name or a code, as text. */
 public static String timeInForceCode(String text) { return String.valueOf(parseTimeInForce(text)); }
 public static char toTif(String text) { return parseTimeInForce(text); }

 /** The plain code behind a session variant: overnight orders are day orders. */
 public static char baseCode(char code) { return code == OVERNIGHT ? '0' : code; }

 public static boolean isDayOrGtc(char code) { char b = baseCode(code); return b == '0' || b == '1'; }

 /** The plain code of a code given as text: without its session suffix, overnight as day. */
 public static String baseCode(String code) {
  if (code == null || code.isEmpty()) {
   return "";
  }
  int dot = code.indexOf('.');
  String plain = dot >= 0 ? code.substring(0, dot) : code;
  return plain.length() == 1 ? String.valueOf(baseCode(plain.charAt(0))) : plain;
 }

 /** Whether the code, given as text, is DAY or GTC. */
 public static boolean isDayOrGtc(String code) {
  String b = baseCode(code);
  return b.length() == 1 ? isDayOrGtc(b.charAt(0)) : "DAY".equalsIgnoreCase(b) || "GTC".equalsIgnoreCase(b);
 }

 /** Only lasting orders may become defaults: DAY and GTC. */
 public static boolean allowsDefault(char code) { return isDayOrGtc(code); }

 /**
  * The session suffix of an account code: the letter after a '.' ("U123.p" gives 'p'), or
  * ' ' when there is none.
  */
 public static char suffix(String account) {
  if (account == null) {
   return ' ';
  }
  int dot = account.lastIndexOf('.');
  return dot >= 0 && dot == account.length() - 2 ? account.charAt(dot + 1) : ' ';
 }
}
