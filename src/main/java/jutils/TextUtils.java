package jutils;

/**
 * Text checks; {@link StringUtils} does the work.
 */
public final class TextUtils {
  private TextUtils() {
  }

  public static String asString(Object o) {
    return StringUtils.nullToEmpty(o);
  }

  public static String concat(Object... parts) {
    return StringJoiner2.concat(parts);
  }

  public static boolean hasContent(String s) {
    return StringUtils.hasText(s);
  }

  public static boolean isEmpty(String s) {
    return StringUtils.isEmpty(s);
  }

  public static boolean isEqual(Object a, Object b) {
    return StringUtils.areEqual(a, b);
  }

  public static boolean isNumber(double d) {
    return StringUtils.isValid(d);
  }

  /** True for a read-only text component, or a value that says so ("true", "yes"). */
  public static boolean isReadOnly(Object o) {
    if (o instanceof javax.swing.text.JTextComponent) {
      return !((javax.swing.text.JTextComponent) o).isEditable();
    }
    return StringUtils.isTruthy(o);
  }

  public static String[] split(String text, String separator) {
    return StringUtils.split(text, separator);
  }

  /** The text as HTML lines of at most 60 characters. */
  public static String wrapText(String text) {
    return StringUtils.wrap(text, 60, true);
  }
}
