package jutils;

/**
 * A number format whose pattern and symbols can be changed (see {@link DecimalFormatter}).
 */
public class NumberFormatter extends DecimalFormatter {
  private static final long serialVersionUID = 1L;

  public NumberFormatter() {
  }

  public NumberFormatter(String pattern) {
    super(pattern);
  }
}
