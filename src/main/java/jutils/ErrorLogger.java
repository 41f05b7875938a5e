package jutils;

/**
 * Logs a handled error under the class it came from (see {@link HandledException}).
 */
public final class ErrorLogger {
  private ErrorLogger() {
  }

  public static void log(Class<?> source, Throwable error) {
    HandledException.log(source, error);
  }
}
