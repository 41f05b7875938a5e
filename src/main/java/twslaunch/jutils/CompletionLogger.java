/*
 * Callbacks for whenComplete; log and logError both delegate to
 * MissingContractDetailsColumn.logFailure, so a null error logs nothing.
 */
package twslaunch.jutils;

/**
 * Completion handlers for whenComplete: failures are logged.
 */
public final class CompletionLogger {
  private CompletionLogger() {
  }

  public static void log(Object result, Throwable error) {
    MissingContractDetailsColumn.logFailure(result, error);
  }

  public static void logError(Object result, Throwable error) {
    MissingContractDetailsColumn.logFailure(result, error);
  }
}
