package jutils;

import java.text.DecimalFormat;
import java.text.NumberFormat;

/**
 * A number format of a fixed pattern.
 */
public class PatternNumberFormat extends DecimalFormat {
  private static final long serialVersionUID = 1L;

  public PatternNumberFormat(String pattern) {
    super(pattern);
  }

  /** The larger of the format's minimum integer digits and the given number. */
  public static int minimumIntegerDigits(NumberFormat format, int atLeast) {
    return Math.max(format.getMinimumIntegerDigits(), atLeast);
  }
}
