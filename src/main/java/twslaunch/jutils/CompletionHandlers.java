/*
 * Both callbacks pass the pair to MissingContractDetailsColumn.logFailure, which logs only when
 * the error is non-null.
 */
package twslaunch.jutils;

/**
 * Completion handlers for whenComplete: failures are logged.
 */
public final class CompletionHandlers {
  private CompletionHandlers() {
  }

  public static void logFailure(Object result, Throwable error) {
    MissingContractDetailsColumn.logFailure(result, error);
  }

  public static void logError(Object result, Throwable error) {
    MissingContractDetailsColumn.logFailure(result, error);
  }
}
