package jutils;

/**
 * Reports an error of a panel, logged under the panel's class (see {@link HandledException}).
 */
public final class PanelException {
  private PanelException() {
  }

  public static void report(Class<?> source, Throwable error) {
    HandledException.log(source, error);
  }
}
