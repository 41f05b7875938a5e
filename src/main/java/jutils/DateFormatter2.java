package jutils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * Date and time texts of orders and contracts: "yyyyMMdd HH:mm:ss" with the zone's short name.
 */
public final class DateFormatter2 {
  private static final String PATTERN = "yyyyMMdd HH:mm:ss";

  private DateFormatter2() {
  }

  private static String format(Calendar c, TimeZone zone, boolean withZone) {
    if (c == null) {
      return "";
    }
    SimpleDateFormat f = new SimpleDateFormat(withZone ? PATTERN + " z" : PATTERN);
    f.setTimeZone(zone);
    return f.format(c.getTime());
  }

  /** The date and time in the date's own zone, with the zone's name. */
  public static String format(Calendar date) {
    return date == null ? "" : format(date, date.getTimeZone(), true);
  }

  /** The date and time of an order's field, in the date's zone. */
  public static String format(Calendar date, Object order) {
    return format(date);
  }

  public static String formatForOrder(Calendar date, Object order) {
    return format(date);
  }

  public static String formatForContract(Calendar date, Object contract) {
    return format(date);
  }

  /** The date and time in the local zone, without the zone's name. */
  public static String formatLocal(Calendar date) {
    return format(date, TimeZone.getDefault(), false);
  }

  /** A date (a Calendar, or other value shown as it is) for a table cell. */
  public static String formatDisplay(Object date, Object order) {
    return date instanceof Calendar ? format((Calendar) date) : StringUtils.nullToEmpty(date);
  }

  public static Object formatValue(Object date, Object order) {
    return formatDisplay(date, order);
  }
}
