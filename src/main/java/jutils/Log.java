package jutils;

/**
 * Short logging names; {@link StringUtils} logs.
 */
public final class Log {
  private Log() {
  }

  public static void info(String message) {
    StringUtils.log(message);
  }
}
