package jutils;

/**
 * Reports an error under the class it came from (see {@link ReportedException}).
 */
public final class ExceptionReporter {
  private ExceptionReporter() {
  }

  public static void report(Class<?> source, Throwable error) {
    ReportedException.report(source, error);
  }
}
