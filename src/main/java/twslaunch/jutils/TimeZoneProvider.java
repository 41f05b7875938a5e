package twslaunch.jutils;

import java.util.TimeZone;

/**
 * The time zone of a context: the session's.
 */
public final class TimeZoneProvider {
  private static final TimeZoneProvider SESSION = new TimeZoneProvider();

  private TimeZoneProvider() {
  }

  /** The provider of the context (every context uses the session's zone). */
  public static TimeZoneProvider forContext(Object context) {
    return SESSION;
  }

  public TimeZone getTimeZone() {
    return ApplicationPaths.getInstance().getTimeZone();
  }
}
