package jutils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Texts of contract symbols and dates: expiries (yyyyMMdd or yyyyMM) shown as "Dec 20 '24",
 * shortened symbols and time zone offsets.
 */
public final class SymbolUtils {
  private SymbolUtils() {
  }

  private static Date parseDay(String text) {
    String s = StringUtils.normalize(text);
    String pattern = s.length() >= 8 ? "yyyyMMdd" : s.length() == 6 ? "yyyyMM" : null;
    if (pattern == null) {
      return null;
    }
    try {
      SimpleDateFormat f = new SimpleDateFormat(pattern);
      f.setLenient(false);
      return f.parse(s.substring(0, pattern.length()));
    } catch (ParseException e) {
      return null;
    }
  }

  /** A yyyyMMdd date as "Dec 20 '24"; a yyyyMM month as "Dec '24"; other text as it is. */
  public static String formatDate(Object date) {
    if (date instanceof Date) {
      return new SimpleDateFormat("MMM dd ''yy", Locale.US).format((Date) date);
    }
    String s = StringUtils.normalize(date);
    Date d = parseDay(s);
    if (d == null) {
      return s;
    }
    return new SimpleDateFormat(s.length() == 6 ? "MMM ''yy" : "MMM dd ''yy", Locale.US).format(d);
  }

  /** The date as "Dec 20 '24" with the separator of the setting between the parts (when it has one). */
  public static String formatDate(String date, Object setting) {
    return format(date, setting);
  }

  /** The date formatted for showing, following the date format setting's text form. */
  public static String format(String date, Object setting) {
    if (setting instanceof feature.formatter.DateFormatSetting) {
      // A yyyyMMddHHmm stamp keeps its time for settings that show hour and minute.
      String s = StringUtils.normalize(date);
      if (s.length() == 12 && s.chars().allMatch(Character::isDigit)) {
        try {
          return ((feature.formatter.DateFormatSetting) setting).format(new SimpleDateFormat("yyyyMMddHHmm").parse(s));
        } catch (ParseException e) {
          // falls back to the day part below
        }
      }
      return ((feature.formatter.DateFormatSetting) setting).format(s);
    }
    return formatDate(date);
  }

  /** The date as plain numbers: yyyyMMdd stays, other text is trimmed. */
  public static String formatPlain(String date, Object setting) {
    return StringUtils.normalize(date);
  }

  public static String formatExpiry(Object expiry) {
    return formatDate(expiry);
  }

  /** The yyyyMMdd (or yyyyMM) expiry of a shown expiry ("Dec 20 '24"), or the text as it is. */
  public static String parseExpiry(String shown) {
    String s = StringUtils.normalize(shown);
    for (String[] p : new String[][] {{"MMM dd ''yy", "yyyyMMdd"}, {"MMM ''yy", "yyyyMM"}}) {
      try {
        SimpleDateFormat in = new SimpleDateFormat(p[0], Locale.US);
        in.setLenient(false);
        return new SimpleDateFormat(p[1]).format(in.parse(s));
      } catch (ParseException e) {
        // try the next form
      }
    }
    return s;
  }

  public static String formatDateTime(Date date) {
    return date == null ? "" : new SimpleDateFormat("MMM dd ''yy HH:mm:ss", Locale.US).format(date);
  }

  /** A duration in milliseconds as h:mm:ss. */
  public static String formatDuration(long millis) {
    return StringUtils.formatDuration(millis);
  }

  /** The zone's offset from UTC now, as "+05:30" or "-04:00". */
  public static String formatOffset(Object zone) {
    TimeZone z = zone instanceof TimeZone ? (TimeZone) zone : TimeZone.getTimeZone(StringUtils.normalize(zone));
    int minutes = z.getOffset(System.currentTimeMillis()) / 60000;
    return String.format("%s%02d:%02d", minutes < 0 ? "-" : "+", Math.abs(minutes) / 60, Math.abs(minutes) % 60);
  }

  /** The text cut to the length, with "..." at the end when cut. */
  public static String truncate(Object text, int max) {
    return StringUtils.truncate(StringUtils.nullToEmpty(text), max, true);
  }

  /** A symbol without its exchange or class part ("IBM SMART" gives "IBM"). */
  public static String shorten(Object symbol) {
    String s = StringUtils.normalize(symbol);
    int cut = s.indexOf(' ');
    return cut > 0 ? s.substring(0, cut) : s;
  }

  /** Whole years from the start to the end, at least the minimum. */
  public static int yearsBetween(CalendarDate start, CalendarDate end, long minimum) {
    int years = end.get(CalendarDate.YEAR) - start.get(CalendarDate.YEAR);
    CalendarDate moved = start.copy();
    moved.add(CalendarDate.YEAR, years);
    if (moved.after(end)) {
      years--;
    }
    return (int) Math.max(years, minimum);
  }
}
