package jutils;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

/**
 * Date formats of a pattern in a zone.
 */
public final class DateFormatFactory {
  private static final DateFormatFactory INSTANCE = new DateFormatFactory();

  private DateFormatFactory() {
  }

  public static DateFormatFactory getInstance() {
    return INSTANCE;
  }

  /** A new (not shared) format of the pattern showing times in the zone. */
  public SimpleDateFormat getFormat(String pattern, TimeZone zone) {
    SimpleDateFormat f = new SimpleDateFormat(pattern);
    if (zone != null) {
      f.setTimeZone(zone);
    }
    return f;
  }
}
