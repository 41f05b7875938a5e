package twslaunch.jutils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Completion handlers and checks for asynchronous work: what failed is logged.
 */
public final class MissingContractDetailsColumn {
  private static final Logger LOGGER = LogManager.getLogger(MissingContractDetailsColumn.class);

  private MissingContractDetailsColumn() {
  }

  /** For whenComplete: logs the error when the work failed. */
  public static void logFailure(Object result, Throwable error) {
    if (error != null) {
      LOGGER.error("Asynchronous work failed", error);
    }
  }

  public static void logError(Object result, Throwable error) {
    logFailure(result, error);
  }

  public static void a(Object result, Throwable error) {
    logFailure(result, error);
  }

  /** Logs an error with the caller's stack when the condition (e.g. being on the event thread) does not hold. */
  public static void check(boolean condition) {
    if (!condition) {
      LOGGER.error("Check failed", new IllegalStateException("check failed"));
    }
  }
}
