package jutils;

/**
 * A calculation that could not be finished.
 */
public class CalcException extends Exception {
  private static final long serialVersionUID = 1L;

  public CalcException(String message) {
    super(message);
  }

  public static CalcException of(String message) {
    return new CalcException(message);
  }
}
