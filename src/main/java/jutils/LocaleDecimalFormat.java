package jutils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

/**
 * A decimal format of a pattern with given symbols.
 */
public class LocaleDecimalFormat extends DecimalFormat {
  private static final long serialVersionUID = 1L;

  public LocaleDecimalFormat(String pattern, DecimalFormatSymbols symbols) {
    super(pattern, symbols);
  }
}
