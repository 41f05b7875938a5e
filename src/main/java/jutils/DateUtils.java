package jutils;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeParseException;
import java.util.Calendar;
import java.util.Date;

/**
 * Date helpers between calendars, LocalDate and yyyyMMdd texts.
 */
public final class DateUtils {
  private DateUtils() {
  }

  /** The date the months after the calendar's (the calendar is not changed). */
  public static Date addMonths(Calendar c, int months) {
    Calendar copy = (Calendar) c.clone();
    copy.add(Calendar.MONTH, months);
    return copy.getTime();
  }

  /** True when the first yyyyMMdd date is not after the second; true when either is missing. */
  public static boolean isInOrder(String first, String second) {
    LocalDate a = parseDate(first);
    LocalDate b = parseDate(second);
    return a == null || b == null || !a.isAfter(b);
  }

  /** A yyyyMMdd or yyyy-MM-dd date at the start of the text, or null. */
  public static LocalDate parseDate(String text) {
    String s = StringUtils.normalize(text);
    try {
      if (s.length() >= 10 && s.charAt(4) == '-') {
        return LocalDate.parse(s.substring(0, 10));
      }
      return s.length() >= 8 ? LocalDate.parse(s.substring(0, 8), java.time.format.DateTimeFormatter.BASIC_ISO_DATE) : null;
    } catch (DateTimeParseException e) {
      return null;
    }
  }

  /** The calendar's date in its own time zone. */
  public static LocalDate toLocalDate(Calendar c) {
    return c == null ? null : c.getTime().toInstant().atZone(c.getTimeZone().toZoneId()).toLocalDate();
  }

  public static LocalDate toLocalDate(Date d) {
    return d == null ? null : d.toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
  }
}
