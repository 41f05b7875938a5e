package jutils;

/**
 * A decimal format of a fixed pattern (see {@link DecimalFormatter}).
 */
public class DecimalNumberFormat extends DecimalFormatter {
  private static final long serialVersionUID = 1L;

  public DecimalNumberFormat(String pattern) {
    super(pattern);
  }
}
