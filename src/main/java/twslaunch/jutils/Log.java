/*
 * Writes warnings to the log4j logger named "launcher"; its configuration decides where they
 * appear.
 */
package twslaunch.jutils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The launcher's log.
 */
public final class Log {
  private static final Logger LOGGER = LogManager.getLogger("launcher");

  private Log() {
  }

  public static void warn(String message) {
    LOGGER.warn(message);
  }
}
