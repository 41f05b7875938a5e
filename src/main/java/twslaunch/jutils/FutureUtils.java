package twslaunch.jutils;

/**
 * Completion handlers for futures: failures are logged.
 */
public final class FutureUtils {
  private FutureUtils() {
  }

  public static void logFailure(Object result, Throwable error) {
    MissingContractDetailsColumn.logFailure(result, error);
  }
}
