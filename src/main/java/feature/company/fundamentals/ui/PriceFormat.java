package feature.company.fundamentals.ui;

import jutils.StringUtils;

/** Formats the prices and amounts shown in the fundamentals views. */
public final class PriceFormat {

  private PriceFormat() {
  }

  /** Two to four decimals with grouping; an unset value (the MAX_VALUE marker or NaN) gives "". */
  public static String format(double value) {
    if (!StringUtils.isValid(value) || Double.isNaN(value) || Double.isInfinite(value)) {
      return "";
    }
    return StringUtils.formatNumber(value, 2, 4, true);
  }
}
