package feature.company.fundamentals.ui;

import jutils.StringUtils;

import optionmodel.Expiry;

/**
 * Formats the prices and amounts shown in the fundamentals views. An instance is one paid
 * dividend of a dividend history: the date it went ex and its amount.
 */
public final class PriceFormat {

  private final Expiry date;
  private final double amount;

  public PriceFormat(Expiry date, double amount) {
    this.date = date;
    this.amount = amount;
  }

  /** The date of the dividend. */
  public Expiry getDate() {
    return date;
  }

  /** The amount paid per share. */
  public double getAmount() {
    return amount;
  }

  /** Two to four decimals with grouping; an unset value (the MAX_VALUE marker or NaN) gives "". */
  public static String format(double value) {
    if (!StringUtils.isValid(value) || Double.isNaN(value) || Double.isInfinite(value)) {
      return "";
    }
    return StringUtils.formatNumber(value, 2, 4, true);
  }
}
