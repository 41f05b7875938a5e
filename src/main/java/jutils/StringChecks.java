package jutils;

/**
 * Checks of price texts in tables.
 */
public final class StringChecks {
  private StringChecks() {
  }

  /** True for a number with a decimal point whose trailing zeros may be dropped. */
  public static boolean isCompactable(String text) {
    String s = StringUtils.normalize(text);
    return s.indexOf('.') >= 0 && s.endsWith("0") && StringUtils.isNumber(s.replace(",", ""));
  }

  /** True for texts that are not numbers (empty, dashes, words), which get no digit padding. */
  public static boolean isPaddingExempt(String text) {
    String s = StringUtils.normalize(text);
    return s.isEmpty() || !StringUtils.isNumber(s.replace(",", ""));
  }
}
