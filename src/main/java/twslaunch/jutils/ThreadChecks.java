package twslaunch.jutils;

/**
 * Checks of the thread code runs on.
 */
public final class ThreadChecks {
  private ThreadChecks() {
  }

  /** Logs an error with the caller's stack when the condition (e.g. being on the event thread) does not hold. */
  public static void require(boolean condition) {
    MissingContractDetailsColumn.check(condition);
  }
}
