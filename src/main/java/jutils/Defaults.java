package jutils;

import java.text.NumberFormat;

/**
 * Default formats.
 */
public final class Defaults {
  private Defaults() {
  }

  /** The default number format: grouping and up to four decimals. */
  public static NumberFormat get() {
    return NumberFormats.createDefault();
  }
}
