package jutils;

import java.math.RoundingMode;
import java.text.DecimalFormat;

/**
 * A decimal format of a fixed pattern, rounding half up.
 */
public class PatternDecimalFormat extends DecimalFormat {
  private static final long serialVersionUID = 1L;

  public PatternDecimalFormat(String pattern) {
    super(pattern);
    setRoundingMode(RoundingMode.HALF_UP);
  }
}
