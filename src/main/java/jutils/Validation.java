package jutils;

/**
 * Checks of entered values.
 */
public final class Validation {
  private Validation() {
  }

  /** True for a text with content. */
  public static boolean isValid(String text) {
    return StringUtils.hasText(text);
  }
}
