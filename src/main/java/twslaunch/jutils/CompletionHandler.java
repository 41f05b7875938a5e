package twslaunch.jutils;

/**
 * Completion handler for whenComplete: failures are logged.
 */
public final class CompletionHandler {
  private CompletionHandler() {
  }

  public static void handle(Object result, Throwable error) {
    MissingContractDetailsColumn.logFailure(result, error);
  }
}
