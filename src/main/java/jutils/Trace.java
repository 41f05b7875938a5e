package jutils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Trace output, written to the "trace" logger at DEBUG when that level is on.
 */
public final class Trace {
  private static final Logger LOG = LogManager.getLogger("trace");

  private Trace() {
  }

  public static boolean isEnabled() {
    return LOG.isDebugEnabled();
  }

  public static void debug(String message) {
    LOG.debug(message);
  }
}
