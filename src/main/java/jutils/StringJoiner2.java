package jutils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.Properties;

/**
 * Building and taking apart texts: joining parts, appending HTML pieces, splitting, searching
 * bytes. Checks are done by {@link StringUtils}.
 */
public final class StringJoiner2 {
  /** Words whose swap turns a scan code into its opposite. */
  private static final String[][] OPPOSITES = {{"GAIN", "LOSE"}, {"HIGH", "LOW"}, {"UP", "DOWN"}, {"HOT", "COLD"}, {"TOP", "BOTTOM"}, {"BUY", "SELL"}};

  private StringJoiner2() {
  }

  public static boolean isEmpty(Object s) {
    return StringUtils.isEmpty(s);
  }

  public static boolean isBlank(String s) {
    return StringUtils.isBlank(s);
  }

  public static boolean isNullOrEmpty(String s) {
    return StringUtils.isEmpty(s);
  }

  public static boolean isValid(String s) {
    return StringUtils.hasText(s);
  }

  /** True when the value is empty. */
  public static boolean p(Object value) {
    return StringUtils.isEmpty(value);
  }

  public static boolean isMultiline(String s) {
    return s != null && (s.indexOf('\n') >= 0 || s.toLowerCase(Locale.ROOT).contains("<br"));
  }

  /** The parts' texts one after another; nulls are left out. */
  public static String concat(Object... parts) {
    StringBuilder sb = new StringBuilder();
    if (parts != null) {
      for (Object p : parts) {
        if (p != null) {
          sb.append(p);
        }
      }
    }
    return sb.toString();
  }

  public static String join(Object... parts) {
    return concat(parts);
  }

  /** The two texts with a space between, leaving out an empty one. */
  public static String join(String a, String b) {
    return StringUtils.joinPair(a, b);
  }

  /** Appends the text between the opening and closing markup. */
  public static void append(StringBuilder sb, String open, Object text, String close) {
    sb.append(StringUtils.nullToEmpty(open)).append(StringUtils.nullToEmpty(text)).append(StringUtils.nullToEmpty(close));
  }

  /** Appends the text when it has content. */
  public static void append(StringBuilder sb, String text) {
    if (StringUtils.isNotEmpty(text)) {
      sb.append(text);
    }
  }

  /** The text between the padding on both sides. */
  public static String wrap(Object text, String padding) {
    return StringUtils.nullToEmpty(padding) + StringUtils.nullToEmpty(text) + StringUtils.nullToEmpty(padding);
  }

  /** The text as HTML lines of at most width characters, for a tooltip. */
  public static String wrap(Object text, int width) {
    return StringUtils.wrap(text, width, true);
  }

  /** The text as HTML lines of at most 60 characters, for a tooltip. */
  public static String wrap(Object text) {
    return StringUtils.wrap(text, 60, true);
  }

  public static String toHtml(Object text) {
    return StringUtils.toHtml(text);
  }

  public static String escape(Object text) {
    return StringUtils.escapeHtml(text);
  }

  public static String stripTags(String html) {
    return StringUtils.htmlToText(html);
  }

  public static String clean(String text) {
    return StringUtils.clean(text);
  }

  public static String normalize(Object text) {
    return StringUtils.normalize(text);
  }

  public static String toDisplayText(Object value) {
    return StringUtils.toDisplayText(value);
  }

  /** The label with a colon after it. */
  public static String decorate(Object label) {
    String s = StringUtils.normalize(label);
    return s.isEmpty() || s.endsWith(":") ? s : s + ":";
  }

  /** The text as shown in the user's language: the localized text of the key, or the text itself. */
  public static String localize(Object text) {
    String s = StringUtils.nullToEmpty(text);
    return StringUtils.localize(s, "", "", s);
  }

  /** A negative number's text in parentheses instead of with a minus sign. */
  public static String markNegative(String text) {
    String s = StringUtils.normalize(text);
    return s.startsWith("-") ? "(" + s.substring(1) + ")" : s;
  }

  /** A change with its sign: "+" before a positive number. */
  public static String formatChange(String text) {
    String s = StringUtils.normalize(text);
    return s.isEmpty() || s.startsWith("-") || s.startsWith("+") ? s : "+" + s;
  }

  /** A price text for a label: trimmed, without trailing zeros after the decimal point. */
  public static String formatPrice(String text) {
    String s = StringUtils.normalize(text);
    if (s.contains(".") && !s.contains("E")) {
      s = s.replaceAll("0+$", "").replaceAll("\\.$", "");
    }
    return s;
  }

  public static String formatLabelText(String text) {
    return StringUtils.toDisplayText(text);
  }

  /** The text split at the literal separator into trimmed parts. */
  public static List<String> split(String text, String separator) {
    List<String> out = new ArrayList<>();
    for (String p : StringUtils.split(text, StringUtils.isEmpty(separator) ? separator : java.util.regex.Pattern.quote(separator))) {
      out.add(p.trim());
    }
    return out;
  }

  /** The code in the list that is the opposite of the given one (GAIN for LOSE, HIGH for LOW ...), or null. */
  public static String findMatch(Collection<String> codes, String code) {
    if (codes == null || code == null) {
      return null;
    }
    for (String[] pair : OPPOSITES) {
      for (int i = 0; i < 2; i++) {
        if (code.contains(pair[i])) {
          String opposite = code.replace(pair[i], pair[1 - i]);
          if (codes.contains(opposite)) {
            return opposite;
          }
        }
      }
    }
    return null;
  }

  /** The arguments as properties: the n-th argument under prefix + n, counting from 1. */
  public static Properties toProperties(String[] args, String prefix) {
    Properties p = new Properties();
    if (args != null) {
      for (int i = 0; i < args.length; i++) {
        p.setProperty(prefix + (i + 1), args[i]);
      }
    }
    return p;
  }

  /** Position of the bytes in the data from the start position, or -1. */
  public static int indexOf(byte[] data, byte[] pattern, int from) {
    return indexOf(data, pattern, from, data.length);
  }

  /** Position of the bytes in the data between the start and end positions, or -1. */
  public static int indexOf(byte[] data, byte[] pattern, int from, int to) {
    int end = Math.min(to, data.length) - pattern.length;
    outer:
    for (int i = Math.max(0, from); i <= end; i++) {
      for (int j = 0; j < pattern.length; j++) {
        if (data[i + j] != pattern[j]) {
          continue outer;
        }
      }
      return i;
    }
    return -1;
  }
}
