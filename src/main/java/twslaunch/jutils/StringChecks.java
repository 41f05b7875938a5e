package twslaunch.jutils;

/**
 * Text checks; jutils.StringUtils does the work.
 */
public final class StringChecks {
  private StringChecks() {
  }

  /** True for a text with content. */
  public static boolean hasValue(Object text) {
    return jutils.StringUtils.hasText(text);
  }
}
