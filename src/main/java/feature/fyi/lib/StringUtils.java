package feature.fyi.lib;

import java.util.Collection;

/**
 * String helpers of the notification library.
 */
public final class StringUtils {
   /** Longest text written to the log in one entry. */
   private static final int MAX_LOG_TEXT = 2000;

   private StringUtils() {
   }

   public static boolean isEmpty(String s) {
      return s == null || s.isEmpty();
   }

   public static boolean isNotEmpty(String s) {
      return !isEmpty(s);
   }

   /** Joins the items with commas, in their iteration order; used as a key of a set of names. */
   public static String join(Collection<?> items) {
      StringBuilder sb = new StringBuilder();
      for (Object item : items) {
         if (sb.length() > 0) {
            sb.append(',');
         }
         sb.append(item);
      }
      return sb.toString();
   }

   /** The text for a message to the user: "null" for null, otherwise the text itself. */
   public static String toDisplayText(String s) {
      return s == null ? "null" : s;
   }

   /** The text on one line and cut to a length a log entry can carry. */
   public static String toLogText(String s) {
      if (s == null) {
         return "null";
      }
      String line = s.replace('\r', ' ').replace('\n', ' ');
      return line.length() > MAX_LOG_TEXT ? line.substring(0, MAX_LOG_TEXT) + "..." : line;
   }

   /** Removes control characters other than line breaks and tabs, e.g. from a news body. */
   public static String sanitize(CharSequence text) {
      if (text == null) {
         return "";
      }
      StringBuilder sb = new StringBuilder(text.length());
      for (int i = 0; i < text.length(); i++) {
         char c = text.charAt(i);
         if (c == '\n' || c == '\t' || !Character.isISOControl(c)) {
            sb.append(c);
         }
      }
      return sb.toString();
   }
}
