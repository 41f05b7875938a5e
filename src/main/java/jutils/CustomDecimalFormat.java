package jutils;

/**
 * A decimal format of a fixed pattern that rounds half up and leaves unset numbers empty
 * (see {@link DecimalFormatter}).
 */
public class CustomDecimalFormat extends DecimalFormatter {
  private static final long serialVersionUID = 1L;

  public CustomDecimalFormat(String pattern) {
    super(pattern);
  }
}
