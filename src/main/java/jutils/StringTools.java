package jutils;

/**
 * Text checks (see {@link StringUtils}).
 */
public final class StringTools {
  private StringTools() {
  }

  public static boolean isEqual(Object a, Object b) {
    return StringUtils.areEqual(a, b);
  }
}
