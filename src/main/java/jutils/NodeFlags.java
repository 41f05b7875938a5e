package jutils;

/**
 * The switches of the workspace tree; the state lives in {@link StringUtils}.
 */
public final class NodeFlags {
  private NodeFlags() {
  }

  public static boolean current() {
    return StringUtils.current();
  }

  public static void apply(boolean value) {
    StringUtils.apply(value);
  }

  public static boolean isSet() {
    return StringUtils.isSet();
  }

  public static boolean isEnabled() {
    return StringUtils.isEnabled();
  }

  public static void warn(String message) {
    StringUtils.warn(message);
  }
}
