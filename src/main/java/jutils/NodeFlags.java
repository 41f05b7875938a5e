package jutils;

/**
 * The switches of the workspace tree; the state lives in {@link StringUtils}, which is one.
 */
public interface NodeFlags {
  static boolean current() {
    return StringUtils.current();
  }

  static void apply(boolean value) {
    StringUtils.apply(value);
  }

  static boolean isSet() {
    return StringUtils.isSet();
  }

  static boolean isEnabled() {
    return StringUtils.isEnabled();
  }

  static void warn(String message) {
    StringUtils.warn(message);
  }
}
