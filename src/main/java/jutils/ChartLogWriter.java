package jutils;

import java.util.Arrays;
import java.util.Locale;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Writes the chart debug log: lines tagged with the chart area they concern. An area is logged
 * when switched on, with the system property "chartlog.AREA=true" or {@link DebugArea#setEnabled}.
 */
public final class ChartLogWriter {
  private static final Logger LOG = LogManager.getLogger("chart");

  /** The parts of the charts a debug line can be about. */
  public enum DebugArea {
    QUERY, QUERY_RESPONSE, LIQUID_HOURS, UPDATE, ZOOM, GRAPHS, CHARTS, DATA, FIVE_SEC, PLOTTING, RENDERING, CONFIG, AXIS_DRAW,
    SETTINGS, PEFORMANCE_PORTFOLIO, INDICATOR, ADJUSTMENTS;

    private volatile boolean enabled = Boolean.getBoolean("chartlog." + name()) || Boolean.getBoolean("chartlog.ALL");

    public boolean isEnabled() {
      return enabled;
    }

    public void setEnabled(boolean enabled) {
      this.enabled = enabled;
    }
  }

  private ChartLogWriter() {
  }

  /** Writes the line for the area when the area is on, or always for warnings and errors. */
  public static void write(DebugArea area, java.util.logging.Level level, String line) {
    write(LOG, area, level, line);
  }

  /** Writes the line to the given logger when the area is on, or always for warnings and errors. */
  public static void write(Logger log, DebugArea area, java.util.logging.Level level, String line) {
    boolean serious = level != null && level.intValue() >= java.util.logging.Level.WARNING.intValue();
    if (area != null && !area.isEnabled() && !serious) {
      return;
    }
    String text = "[" + (area == null ? "CHART" : area.name()) + "] " + line;
    if (level == null || level.intValue() >= java.util.logging.Level.SEVERE.intValue()) {
      log.error(text);
    } else if (serious) {
      log.warn(text);
    } else if (level.intValue() >= java.util.logging.Level.INFO.intValue()) {
      log.info(text);
    } else {
      log.debug(text);
    }
  }

  /** The parts as one line separated by spaces; arrays are shown element by element. */
  static String line(Object... parts) {
    StringBuilder sb = new StringBuilder();
    for (Object p : parts) {
      if (sb.length() > 0) {
        sb.append(' ');
      }
      sb.append(p instanceof Object[] ? Arrays.deepToString((Object[]) p) : String.valueOf(p));
    }
    return sb.toString();
  }

  /** The area of the name, ignoring case, or null. */
  public static DebugArea areaOf(String name) {
    try {
      return DebugArea.valueOf(StringUtils.normalize(name).toUpperCase(Locale.ROOT));
    } catch (IllegalArgumentException e) {
      return null;
    }
  }
}
