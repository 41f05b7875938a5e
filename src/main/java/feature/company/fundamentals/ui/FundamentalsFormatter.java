package feature.company.fundamentals.ui;

import jutils.StringUtils;

/** Formats the amounts and percentages shown with fundamentals data. */
public final class FundamentalsFormatter {

  private FundamentalsFormatter() {
  }

  /** A price or amount as the fundamentals views write prices; "" for an unset value. */
  public static String formatPrice(double value) {
    return PriceFormat.format(value);
  }

  /** A ratio from 0 to 1 as a percentage with up to two decimals, e.g. 0.1234 as "12.34%". */
  public static String formatPercent(double ratio) {
    if (!StringUtils.isValid(ratio) || Double.isNaN(ratio) || Double.isInfinite(ratio)) {
      return "";
    }
    return StringUtils.formatNumber(ratio * 100.0, 0, 2, true) + "%";
  }
}
