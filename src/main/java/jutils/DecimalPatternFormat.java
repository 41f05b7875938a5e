package jutils;

/**
 * A decimal format of a fixed pattern (see {@link DecimalFormatter}).
 */
public class DecimalPatternFormat extends DecimalFormatter {
  private static final long serialVersionUID = 1L;

  public DecimalPatternFormat(String pattern) {
    super(pattern);
  }
}
