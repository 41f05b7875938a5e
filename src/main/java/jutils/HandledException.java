package jutils;

import org.apache.logging.log4j.LogManager;

/**
 * Logs an error that was handled where it happened, under the class it came from.
 */
public final class HandledException {
  private HandledException() {
  }

  public static void log(Class<?> source, Throwable error) {
    LogManager.getLogger(source == null ? HandledException.class : source).warn("Handled: {}", StringUtils.describe(error), error);
  }
}
