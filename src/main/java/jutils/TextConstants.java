package jutils;

/**
 * Texts with a fixed role.
 */
public final class TextConstants {
  /** Sorts after every letter and digit, so empty cells sort last. */
  public static final String EMPTY_SORT_TEXT = "\uffff";

  private TextConstants() {
  }
}
