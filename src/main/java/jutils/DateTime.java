package jutils;

import java.util.TimeZone;

/**
 * A moment in the client's calendar (see {@link CalendarDate}).
 */
public class DateTime extends CalendarDate {
  private static final long serialVersionUID = 1L;

  public DateTime() {
    super();
  }

  public DateTime(long millis) {
    super(millis);
  }

  public DateTime(TimeZone zone) {
    super(zone);
  }

  /** Now, for the application context (its clock is the local one). */
  public static DateTime now(Object context) {
    return new DateTime();
  }

  public static long currentMillis() {
    return System.currentTimeMillis();
  }
}
