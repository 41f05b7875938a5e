package jutils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;

/**
 * A number format of a pattern with the symbols of the user's (or a given) locale.
 */
public class LocalizedNumberFormat extends DecimalFormat {
  private static final long serialVersionUID = 1L;

  public LocalizedNumberFormat(String pattern) {
    super(pattern, DecimalFormatSymbols.getInstance());
  }

  public LocalizedNumberFormat(String pattern, Locale locale) {
    super(pattern, DecimalFormatSymbols.getInstance(locale));
  }

  /** Grouping and up to four decimals with the locale's symbols. */
  public static NumberFormat forLocale(Locale locale) {
    return new LocalizedNumberFormat("#,##0.####", locale);
  }
}
