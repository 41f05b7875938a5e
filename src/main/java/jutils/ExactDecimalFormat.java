package jutils;

/**
 * A decimal format of a fixed pattern (see {@link DecimalFormatter}).
 */
public class ExactDecimalFormat extends DecimalFormatter {
  private static final long serialVersionUID = 1L;

  public ExactDecimalFormat(String pattern) {
    super(pattern);
  }
}
