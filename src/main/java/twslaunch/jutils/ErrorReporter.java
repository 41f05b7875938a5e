package twslaunch.jutils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Reports errors of the launcher to the log, with the stack of the caller.
 */
public final class ErrorReporter {
  private static final Logger LOGGER = LogManager.getLogger(ErrorReporter.class);

  private ErrorReporter() {
  }

  public static void report(String message) {
    LOGGER.error(message, new Throwable("reported at"));
  }
}
