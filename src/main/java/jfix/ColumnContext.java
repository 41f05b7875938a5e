package jfix;

/**
 * Makes a FIX message readable for the audit trail: fields on one line, separated by '|', with
 * no trailing separator or line breaks.
 */
public final class ColumnContext {

 public static final char READABLE_SEPARATOR = '|';

 private ColumnContext() {
 }

 /** The message with its field separators shown as '|'; "" for null or blank text. */
 public static String format(String message) {
  if (message == null) {
   return "";
  }
  String text = message.replace(FixMessageBase.SEPARATOR_CHAR, READABLE_SEPARATOR).replace('\r', ' ').replace('\n', ' ').trim();
  while (!text.isEmpty() && text.charAt(text.length() - 1) == READABLE_SEPARATOR) {
   text = text.substring(0, text.length() - 1);
  }
  return text;
 }
}
