package jutils;

import java.text.NumberFormat;
import java.util.Locale;

/**
 * Number formats of a locale.
 */
public final class NumberFormatFactory {
  private NumberFormatFactory() {
  }

  /** Grouping and up to four decimals with the locale's symbols. */
  public static NumberFormat forLocale(Locale locale) {
    return LocalizedNumberFormat.forLocale(locale == null ? Locale.getDefault() : locale);
  }
}
