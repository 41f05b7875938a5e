package jutils;

/**
 * A decimal format of a fixed pattern (see {@link DecimalFormatter}).
 */
public class PercentDecimalFormat extends DecimalFormatter {
  private static final long serialVersionUID = 1L;

  public PercentDecimalFormat(String pattern) {
    super(pattern);
  }
}
