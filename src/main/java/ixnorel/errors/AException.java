package ixnorel.errors;

import trader.common.tag.Tag;

/**
 * An error of an order action, with the user-facing text built from a message tag and its
 * arguments (for example the contract the action was for).
 */
public class AException extends Exception {

  private static final long serialVersionUID = 1L;

  public AException(String message) {
    super(message);
  }

  /** An error whose message is the tag's text filled with the arguments. */
  public static AException of(Tag tag, Object... args) {
    return new AException(message(tag, args));
  }

  /** The tag's text filled with the arguments, in the user's language. */
  public static String message(Tag tag, Object[] args) {
    return args == null || args.length == 0 ? tag.getText() : tag.format(args);
  }
}
