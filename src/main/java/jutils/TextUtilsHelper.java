package jutils;

/**
 * Text checks of the watermark fields.
 */
final class TextUtilsHelper {
  private TextUtilsHelper() {
  }

  /** True for a text that is not a plain number (a keyword like "MKT", a formula), which gets no suffix. */
  static boolean isSpecialText(String text) {
    return !StringUtils.isNumber(StringUtils.normalize(text));
  }
}
