package twslaunch.jutils;

import org.apache.logging.log4j.LogManager;

/**
 * Errors of misuse, logged with the caller's stack.
 */
public final class ErrorLog {
  private ErrorLog() {
  }

  public static void error(String message) {
    LogManager.getLogger(ErrorLog.class).error(message, new Throwable("reported at"));
  }
}
