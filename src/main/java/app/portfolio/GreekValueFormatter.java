package app.portfolio;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Writes option greek values for display. Missing values (NaN, infinite or Double.MAX_VALUE)
 * give an empty text.
 */
public final class GreekValueFormatter {

  /** Most decimals a greek is shown with in DEFAULT mode. */
  private static final int MAX_DECIMALS = 4;

  private GreekValueFormatter() {
  }

  /**
   * The value as text in the display mode, at most maxLength characters long: a DEFAULT text
   * that is too long is written as INTEGER_SHORT instead.
   */
  public static String format(double value, int maxLength, GreekFormatters.DisplayMode mode) {
    if (Double.isNaN(value) || Double.isInfinite(value) || value == Double.MAX_VALUE) {
      return "";
    }
    String text = mode == GreekFormatters.DisplayMode.INTEGER_SHORT ? shortInteger(value) : decimals(value);
    if (text.length() > maxLength && mode != GreekFormatters.DisplayMode.INTEGER_SHORT) {
      text = shortInteger(value);
    }
    return text;
  }

  /** Up to four decimals, trailing zeros dropped: 0.1230 gives "0.123", 12.0 gives "12". */
  private static String decimals(double value) {
    BigDecimal rounded = BigDecimal.valueOf(value).setScale(MAX_DECIMALS, RoundingMode.HALF_UP).stripTrailingZeros();
    if (rounded.signum() == 0) {
      return "0";
    }
    return rounded.scale() < 0 ? rounded.setScale(0).toPlainString() : rounded.toPlainString();
  }

  /** Rounded to a whole number, thousands as K and millions as M: 1234 gives "1.2K", 2500000 gives "2.5M". */
  private static String shortInteger(double value) {
    double abs = Math.abs(value);
    if (abs >= 1_000_000) {
      return oneDecimal(value / 1_000_000) + "M";
    }
    if (abs >= 1_000) {
      return oneDecimal(value / 1_000) + "K";
    }
    return Long.toString(Math.round(value));
  }

  private static String oneDecimal(double value) {
    return BigDecimal.valueOf(value).setScale(1, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
  }
}
