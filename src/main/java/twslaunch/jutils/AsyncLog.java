package twslaunch.jutils;

/**
 * Completion handler for whenComplete: failures are logged.
 */
public final class AsyncLog {
  private AsyncLog() {
  }

  public static void logError(Object result, Throwable error) {
    MissingContractDetailsColumn.logFailure(result, error);
  }
}
