package jutils;

import org.apache.logging.log4j.LogManager;

/**
 * Reports an error that was handled where it happened: logged under the class it came from.
 */
public final class ReportedException {
  private ReportedException() {
  }

  public static void report(Class<?> source, Throwable error) {
    LogManager.getLogger(source == null ? ReportedException.class : source).error("Reported: {}", StringUtils.describe(error), error);
  }
}
