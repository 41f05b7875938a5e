package jutils;

/**
 * An error whose message is meant for the user: the text of a message (a tag or a text) with its
 * arguments filled in.
 */
public class LocalizedException extends Exception {
  private static final long serialVersionUID = 1L;

  public LocalizedException(String message) {
    super(message);
  }

  /** The error of the message with the arguments filled into its placeholders. */
  public static LocalizedException create(Object message, Object... args) {
    return new LocalizedException(StringUtils.format(StringUtils.nullToEmpty(message), args));
  }
}
