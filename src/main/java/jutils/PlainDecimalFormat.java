package jutils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * A decimal format of the pattern that ignores the user's locale: always '.' for decimals.
 */
public class PlainDecimalFormat extends DecimalFormat {
  private static final long serialVersionUID = 1L;

  public PlainDecimalFormat(String pattern) {
    super(pattern, DecimalFormatSymbols.getInstance(Locale.ROOT));
  }
}
