package jutils;

/**
 * Logs an error of a web panel, under the panel's class (see {@link HandledException}).
 */
public final class WebAppException {
  private WebAppException() {
  }

  public static void log(Class<?> source, Throwable error) {
    HandledException.log(source, error);
  }
}
