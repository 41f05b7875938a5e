package jutils;

import java.time.LocalDate;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * Date helpers between calendars, LocalDate and yyyyMMdd numbers.
 */
public final class DateUtil {
  private DateUtil() {
  }

  /** Midnight of the day in the zone. */
  public static Calendar atStartOfDay(LocalDate day, TimeZone zone) {
    Calendar c = Calendar.getInstance(zone);
    c.setTimeInMillis(day.atStartOfDay(zone.toZoneId()).toInstant().toEpochMilli());
    return c;
  }

  public static void clearTime(Calendar c) {
    CalendarDate.toMidnight(c);
  }

  /** A yyyyMMdd number as a date, or null when it is not one. */
  public static LocalDate parseDate(int yyyymmdd) {
    return DateUtils.parseDate(Integer.toString(yyyymmdd));
  }

  /** The date of a Calendar (in its zone), a Date, or a yyyyMMdd text or number; null for others. */
  public static LocalDate toLocalDate(Object value) {
    if (value instanceof Calendar) {
      return DateUtils.toLocalDate((Calendar) value);
    }
    if (value instanceof java.util.Date) {
      return DateUtils.toLocalDate((java.util.Date) value);
    }
    if (value instanceof LocalDate) {
      return (LocalDate) value;
    }
    return value == null ? null : DateUtils.parseDate(value.toString());
  }
}
