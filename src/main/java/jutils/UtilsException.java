package jutils;

/**
 * An error of bad data found while reading it.
 */
public class UtilsException extends RuntimeException {
  private static final long serialVersionUID = 1L;

  public UtilsException(String message) {
    super(message);
  }

  public static UtilsException create(String message) {
    return new UtilsException(message);
  }
}
