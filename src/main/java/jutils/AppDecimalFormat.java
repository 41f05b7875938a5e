package jutils;

/**
 * A decimal format of a fixed pattern (see {@link DecimalFormatter}).
 */
public class AppDecimalFormat extends DecimalFormatter {
  private static final long serialVersionUID = 1L;

  public AppDecimalFormat(String pattern) {
    super(pattern);
  }
}
