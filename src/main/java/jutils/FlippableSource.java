package jutils;

/**
 * Parsing of source values (see {@link StringUtils}).
 */
public final class FlippableSource {
  private FlippableSource() {
  }

  public static double parseDouble(String text) {
    return StringUtils.parseDouble(text);
  }

  public static int parseInt(String text) {
    return StringUtils.parseInt(text);
  }
}
