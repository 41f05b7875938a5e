package jutils;

/**
 * A decimal format of a fixed pattern (see {@link DecimalFormatter}).
 */
public class DoubleFormat extends DecimalFormatter {
  private static final long serialVersionUID = 1L;

  public DoubleFormat(String pattern) {
    super(pattern);
  }
}
