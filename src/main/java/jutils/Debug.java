package jutils;

/**
 * Reports of states that should not happen, logged with the caller's stack.
 */
public final class Debug {
  private Debug() {
  }

  public static void fail(String message) {
    StringUtils.fail(message);
  }
}
