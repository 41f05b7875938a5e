package twslaunch.jutils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

import jutils.CalendarDate;

/**
 * Which clock and time zone its session uses. The
 * server's clock is the local one corrected by the offset the server last reported.
 */
public final class ApplicationPaths {
  private static final ApplicationPaths INSTANCE = new ApplicationPaths();

  private volatile TimeZone timeZone = TimeZoneUtils.TIME_ZONE;
  private volatile long serverOffsetMillis;

  private ApplicationPaths() {
  }

  public static ApplicationPaths getInstance() {
    return INSTANCE;
  }

  /** The application's name, for log lines. */
  public static String getAppName() {
    String title = jutils.StringUtils.getAppTitle();
    return title.isEmpty() ? "Client" : title;
  }

  public static long currentTimeMillis() {
    return System.currentTimeMillis();
  }

  /** Now on the server's clock. */
  public static long currentCcpTimeMillis() {
    return System.currentTimeMillis() + INSTANCE.serverOffsetMillis;
  }

  /** The date as yyyyMMdd. */
  public static String formatDate(CalendarDate date) {
    return date == null ? "" : date.toDateString();
  }

  /** The calendar's date as yyyyMMdd in its own zone. */
  public static String toDateString(Calendar c) {
    SimpleDateFormat f = new SimpleDateFormat(CalendarDate.DATE_PATTERN);
    f.setTimeZone(c.getTimeZone());
    return f.format(c.getTime());
  }

  /** The time zone of the session. */
  public TimeZone getTimeZone() {
    return timeZone;
  }

  public void setTimeZone(TimeZone zone) {
    timeZone = zone == null ? TimeZoneUtils.TIME_ZONE : zone;
  }

  /** Records the server's time, so {@link #currentCcpTimeMillis} follows its clock. */
  public void setServerTime(long serverMillis) {
    serverOffsetMillis = serverMillis - System.currentTimeMillis();
  }
}
