package twslaunch.jutils;

/**
 * Text helpers.
 */
public final class Strings {
  private Strings() {
  }

  /** The text, or an empty text for null. */
  public static String orEmpty(String s) {
    return s == null ? "" : s;
  }
}
