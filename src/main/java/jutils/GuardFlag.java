package jutils;

/**
 * A shared switch of the client (see {@link StringUtils#isSet()}).
 */
public final class GuardFlag {
  private GuardFlag() {
  }

  public static boolean isSet() {
    return StringUtils.isSet();
  }
}
