package jutils;

/**
 * A decimal format of a fixed pattern (see {@link DecimalFormatter}).
 */
public class RateDecimalFormat extends DecimalFormatter {
  private static final long serialVersionUID = 1L;

  public RateDecimalFormat(String pattern) {
    super(pattern);
  }
}
