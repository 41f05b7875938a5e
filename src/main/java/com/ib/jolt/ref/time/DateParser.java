package com.ib.jolt.ref.time;

import com.ib.jolt.util.log.LogWriter;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Objects;
import java.util.TimeZone;

/**
 * Utility to parse Calendar objects from strings.
 */
public class DateParser
{
  /**
   * Both defaults are public and mutable, so reassigning either one changes what parseUtc does for
   * every caller.
   */
  public static String defaultPattern = "yyyyMMddHHmmss";
  public static TimeZone defaultZone = TimeZone.getTimeZone("UTC");



  /** parse a date; a {@code null} zone means the JVM default zone */
  public static Calendar parse( String pattern, TimeZone zone, String s) {

    // A null pattern or string throws NullPointerException instead of returning null.
    Objects.requireNonNull(pattern);
    Objects.requireNonNull(s);

    // Try to parse the given time against the given date format
    LocalDateTime ldt = null;
    try {
      DateTimeFormatter dtf = DateTimeFormatter.ofPattern(pattern);
      // LocalDateTime needs both date and time fields, so a date-only pattern always fails here
      // and returns null.
      ldt = LocalDateTime.parse(s, dtf);
    }
    catch (DateTimeParseException e) {
      LogWriter.Warn(DateParser.class, s, "could not be parsed with", pattern);
      return null;
    }

    // The wall-clock time is read in this zone, so a time in a daylight-saving gap is moved
    // forward by java.time.
    ZoneId zoneId = zone != null ? zone.toZoneId() : TimeZone.getDefault().toZoneId();
    return GregorianCalendar.from( ldt.atZone( zoneId ) );
  }

  /**
   * Attempts to parse the given string as a Calendar, using {@link #defaultPattern} and {@link #defaultZone}.
   * @param s The string for which to create a Calendar.  If the string can't be parsed, it returns {@code null}.
   * @return a Calendar, or {@code null} if s could not be parsed
   */
  public static Calendar parseUtc(String s)
  {
    return parse( defaultPattern, defaultZone, s );
  }


}
