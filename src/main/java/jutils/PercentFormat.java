package jutils;

/**
 * A decimal format of a fixed pattern (see {@link DecimalFormatter}).
 */
public class PercentFormat extends DecimalFormatter {
  private static final long serialVersionUID = 1L;

  public PercentFormat(String pattern) {
    super(pattern);
  }
}
