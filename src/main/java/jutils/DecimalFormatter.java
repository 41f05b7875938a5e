package jutils;

import java.math.RoundingMode;
import java.text.DecimalFormat;

/**
 * A decimal format that rounds half up and shows unset numbers (see
 * {@link StringUtils#isValid(double)}) as empty text.
 */
public class DecimalFormatter extends DecimalFormat {
  private static final long serialVersionUID = 1L;

  /** Grouping and up to four decimals. */
  public DecimalFormatter() {
    this("#,##0.####");
  }

  public DecimalFormatter(String pattern) {
    super(pattern);
    setRoundingMode(RoundingMode.HALF_UP);
  }

  @Override
  public StringBuffer format(double number, StringBuffer toAppendTo, java.text.FieldPosition pos) {
    return StringUtils.isValid(number) ? super.format(number, toAppendTo, pos) : toAppendTo;
  }
}
