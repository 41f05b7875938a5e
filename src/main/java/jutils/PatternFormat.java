package jutils;

/**
 * A decimal format of a fixed pattern (see {@link DecimalFormatter}).
 */
public class PatternFormat extends DecimalFormatter {
  private static final long serialVersionUID = 1L;

  public PatternFormat(String pattern) {
    super(pattern);
  }
}
