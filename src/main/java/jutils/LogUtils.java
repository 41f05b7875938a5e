package jutils;

import java.io.PrintWriter;
import java.util.logging.Level;

import jutils.ChartLogWriter.DebugArea;
import org.apache.logging.log4j.Logger;

/**
 * Logging for the charts: a line from a source object (or class) about an area of the charts,
 * written by {@link ChartLogWriter} when the area is switched on.
 */
public final class LogUtils {
  private LogUtils() {
  }

  /** Logs the parts as one line, prefixed with the source's class and identity. */
  public static void log(DebugArea area, Level level, Object source, Object... parts) {
    if (!area.isEnabled() && level.intValue() < Level.WARNING.intValue()) {
      return;
    }
    ChartLogWriter.write(area, level, sourceName(source) + ": " + ChartLogWriter.line(parts));
  }

  /** Logs the message and the parts as one line from the source, to the given logger. */
  public static void log(Logger logger, DebugArea area, Level level, Object source, String message, Object... parts) {
    ChartLogWriter.write(logger, area, level, sourceName(source) + ": " + message + " " + ChartLogWriter.line(parts));
  }

  /** Logs the parts as one line from the class. */
  public static void log(Class<?> source, DebugArea area, Level level, Object... parts) {
    log(area, level, source, parts);
  }

  /** Logs the parts as one line from the class. */
  public static void a(Class<?> source, DebugArea area, Level level, Object... parts) {
    log(area, level, source, parts);
  }

  /** Writes a separator line to the writer. */
  public static void writeSeparator(PrintWriter out) {
    out.println("----------------------------------------------------------------");
  }

  private static String sourceName(Object source) {
    if (source == null) {
      return "-";
    }
    if (source instanceof Class) {
      return ((Class<?>) source).getSimpleName();
    }
    return source.getClass().getSimpleName() + "@" + Integer.toHexString(System.identityHashCode(source));
  }
}
