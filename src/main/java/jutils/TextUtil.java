package jutils;

/**
 * Text checks; {@link StringUtils} does the work.
 */
public final class TextUtil {
  public static final String EMPTY = StringUtils.EMPTY;

  private TextUtil() {
  }

  public static boolean equal(Object a, Object b) {
    return StringUtils.areEqual(a, b);
  }

  public static boolean equalText(Object a, Object b) {
    return StringUtils.equalStrings(a, b);
  }

  public static boolean hasText(Object s) {
    return StringUtils.hasText(s);
  }

  public static boolean isEmpty(Object s) {
    return StringUtils.isEmpty(s);
  }

  public static boolean isNotEmpty(Object s) {
    return StringUtils.isNotEmpty(s);
  }

  public static boolean isNull(Object o) {
    return o == null;
  }

  /** The text, or an empty text for null. */
  public static String nonNull(String s) {
    return StringUtils.notNull(s);
  }

  /** A number as text: empty for no value (0, NaN or Double.MAX_VALUE), else its plain decimal form. */
  public static String toText(double value) {
    if (value == 0 || Double.isNaN(value) || value == Double.MAX_VALUE) {
      return EMPTY;
    }
    return java.math.BigDecimal.valueOf(value).stripTrailingZeros().toPlainString();
  }
}
