package twslaunch.jutils;

/**
 * Reports misuse of the code.
 */
public final class Errors {
  private Errors() {
  }

  /** Throws an IllegalStateException with the message. */
  public static void fail(String message) {
    throw new IllegalStateException(message);
  }
}
