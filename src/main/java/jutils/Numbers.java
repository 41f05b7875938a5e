package jutils;

/**
 * Number parsing (see {@link StringUtils#parseDouble}).
 */
public final class Numbers {
  private Numbers() {
  }

  /** The number in the text, Double.MAX_VALUE when there is none. */
  public static double parseDouble(String text) {
    return StringUtils.parseDouble(text);
  }
}
