package jutils;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

/**
 * A date format of a fixed pattern, strict in parsing.
 */
public class TimeFormat extends SimpleDateFormat {
  private static final long serialVersionUID = 1L;

  public TimeFormat(String pattern) {
    super(pattern);
    setLenient(false);
  }

  public TimeFormat(String pattern, Locale locale) {
    super(pattern, locale);
    setLenient(false);
  }

  /** A format that shows times in the zone. */
  public TimeFormat(String pattern, TimeZone zone) {
    this(pattern);
    setTimeZone(zone);
  }
}
