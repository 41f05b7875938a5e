package jutils;

/**
 * Switches of views; the state lives in {@link StringUtils}.
 */
public final class ViewFlags {
  private ViewFlags() {
  }

  public static void apply(boolean value) {
    StringUtils.apply(value);
  }
}
