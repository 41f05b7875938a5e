package jutils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * A date and time of the client: a Gregorian calendar with the formats and checks the client uses.
 * Dates as text are yyyyMMdd, times HH:mm:ss, and both together "yyyyMMdd HH:mm:ss".
 */
public class CalendarDate extends GregorianCalendar {
  private static final long serialVersionUID = 1L;

  public static final String DATE_PATTERN = "yyyyMMdd";
  public static final String TIME_PATTERN = "HH:mm:ss";
  public static final String DATE_TIME_PATTERN = DATE_PATTERN + " " + TIME_PATTERN;
  public static final DateTimeFormatter DATE_FORMATTER = DateTimeFormatter.ofPattern(DATE_PATTERN);
  public static final DateTimeFormatter DISPLAY_FORMAT = DateTimeFormatter.ofPattern("MMM dd, yyyy");
  /** Stands for "no date"; compare with ==. */
  public static final CalendarDate NONE = new CalendarDate(0L);
  public static final CalendarDate NOT_SET = NONE;

  /** Now, in the default time zone. */
  public CalendarDate() {
    super();
  }

  /** The time in epoch milliseconds. */
  public long millis() {
    return getTimeInMillis();
  }

  public CalendarDate(long millis) {
    super();
    setTimeInMillis(millis);
  }

  public CalendarDate(Date date) {
    super();
    setTime(date == null ? new Date(0) : date);
  }

  public CalendarDate(TimeZone zone) {
    super(zone);
  }

  public CalendarDate(Calendar c) {
    super(c.getTimeZone());
    setTimeInMillis(c.getTimeInMillis());
  }

  // ---- making dates

  public static CalendarDate now() {
    return new CalendarDate();
  }

  /** Now in the time zone: a TimeZone, a ZoneId or a zone name. */
  public static CalendarDate now(Object zone) {
    return create(zone);
  }

  /** Today at midnight. */
  public static CalendarDate today() {
    CalendarDate d = new CalendarDate();
    toMidnight(d);
    return d;
  }

  /** Now in the time zone: a TimeZone, a ZoneId or a zone name. */
  public static CalendarDate create(Object zone) {
    return new CalendarDate(toTimeZone(zone));
  }

  private static TimeZone toTimeZone(Object zone) {
    if (zone instanceof TimeZone) {
      return (TimeZone) zone;
    }
    if (zone instanceof ZoneId) {
      return TimeZone.getTimeZone((ZoneId) zone);
    }
    if (zone != null && isZoneId(zone.toString())) {
      return TimeZone.getTimeZone(ZoneId.of(StringUtils.normalize(zone.toString())));
    }
    return zone == null ? TimeZone.getDefault() : TimeZone.getTimeZone(zone.toString());
  }

  public static CalendarDate fromMillis(long millis) {
    return new CalendarDate(millis);
  }

  public static CalendarDate ofMillis(long millis) {
    return new CalendarDate(millis);
  }

  public static CalendarDate of(long millis) {
    return new CalendarDate(millis);
  }

  /** A date from a Date, Calendar, LocalDate, number of milliseconds or yyyyMMdd text; null for others. */
  public static CalendarDate of(Object value) {
    if (value instanceof CalendarDate) {
      return ((CalendarDate) value).copy();
    }
    if (value instanceof Calendar) {
      return new CalendarDate((Calendar) value);
    }
    if (value instanceof Date) {
      return new CalendarDate((Date) value);
    }
    if (value instanceof LocalDate) {
      return from((LocalDate) value);
    }
    if (value instanceof Number) {
      return new CalendarDate(((Number) value).longValue());
    }
    return value == null ? null : parse(value.toString());
  }

  /** The day at midnight in the default time zone. */
  public static CalendarDate from(LocalDate date) {
    return new CalendarDate(date.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli());
  }

  /** The date as a Calendar (a copy). */
  public static Calendar toCalendar(Object value) {
    CalendarDate d = of(value);
    return d == null ? new CalendarDate(0L) : d;
  }

  // ---- parsing; text that is not a date gives null

  /** A yyyyMMdd date, a "yyyyMMdd HH:mm:ss" or "yyyyMMdd-HH:mm:ss" moment or milliseconds as text. */
  /** Parses a message time and notes the parse as a timing step of the message. */
  public static CalendarDate parse(String text, java.util.List<twslaunch.jconnection.TimingRecord> timings) {
    CalendarDate d = parse(text);
    if (timings != null) {
      timings.add(twslaunch.jconnection.TimingRecord.now("time " + text));
    }
    return d;
  }

  public static CalendarDate parse(String text) {
    String s = StringUtils.normalize(text);
    if (s.isEmpty()) {
      return null;
    }
    if (s.length() > 8 && StringUtils.isNumeric(s) && s.length() >= 12) {
      return new CalendarDate(Long.parseLong(s));
    }
    CalendarDate d = s.length() > 8 ? parseDateTime(s) : parseDate(s);
    return d;
  }

  /**
   * A date or moment as parse reads it, optionally followed by a zone id the moment is read in;
   * lenient parsing lets out-of-range fields roll over.
   */
  public static CalendarDate parse(String text, boolean lenient) {
    String s = StringUtils.normalize(text);
    int space = s.lastIndexOf(' ');
    if (space > 0 && isZoneId(s.substring(space + 1))) {
      return parseDateTime(s.substring(0, space), s.substring(space + 1), lenient);
    }
    if (s.length() > 8) {
      return parseDateTime(s, TimeZone.getDefault(), lenient);
    }
    return parseDate(s, lenient);
  }

  public static CalendarDate valueOf(String text) {
    return parse(text);
  }

  /** A yyyyMMdd date given as a number. */
  public static CalendarDate valueOf(int yyyymmdd) {
    return parseDate(Integer.toString(yyyymmdd));
  }

  public static CalendarDate valueOf(String text, boolean lenient) {
    return lenient ? parse(text, true) : parse(text);
  }

  public static CalendarDate parseDate(String text) {
    return parseDate(text, false);
  }

  /** A yyyyMMdd date; lenient parsing lets out-of-range fields roll over. */
  public static CalendarDate parseDate(String text, boolean lenient) {
    return parseWith(DATE_PATTERN, StringUtils.normalize(text), TimeZone.getDefault(), lenient);
  }

  public static CalendarDate parseLenient(String text) {
    return parseDate(text, true);
  }

  public static CalendarDate parseDateTime(String text) {
    return parseDateTime(text, TimeZone.getDefault(), false);
  }

  /** A "yyyyMMdd HH:mm:ss" or "yyyyMMdd-HH:mm:ss" moment in the zone (TimeZone, ZoneId or name). */
  public static CalendarDate parseDateTime(String text, Object zone, boolean lenient) {
    String s = StringUtils.normalize(text).replace('-', ' ');
    CalendarDate d = parseWith(DATE_TIME_PATTERN, s, toTimeZone(zone), lenient);
    return d != null ? d : parseWith(DATE_PATTERN + " HH:mm", s, toTimeZone(zone), lenient);
  }

  private static CalendarDate parseWith(String pattern, String text, TimeZone zone, boolean lenient) {
    SimpleDateFormat f = new SimpleDateFormat(pattern);
    f.setTimeZone(zone);
    f.setLenient(lenient);
    try {
      CalendarDate d = new CalendarDate(zone);
      d.setTime(f.parse(text));
      return d;
    } catch (ParseException e) {
      return null;
    }
  }

  /** The moment in the text as milliseconds, 0 when it is not a date. */
  public static long parseMillis(String text) {
    CalendarDate d = parse(text);
    return d == null ? 0 : d.getTimeInMillis();
  }

  public static boolean isDate(String text) {
    return parseDate(text) != null;
  }

  /** True for a date or date and time text. */
  public static boolean isValid(String text) {
    return parse(text) != null;
  }

  public static boolean isZoneId(String text) {
    try {
      ZoneId.of(StringUtils.normalize(text));
      return true;
    } catch (RuntimeException e) {
      return false;
    }
  }

  /** The yyyyMMdd date at the start of the text (a session tag, a file name), empty when none. */
  public static String dateOf(String text) {
    Integer key = StringUtils.toDateKey(text);
    return key == null ? StringUtils.EMPTY : key.toString();
  }

  /** A time text made whole: "9:5" becomes "09:05:00"; with seconds dropped when not asked for. */
  public static String a(String text, boolean seconds) {
    String[] parts = StringUtils.normalize(text).split(":");
    int h = parts.length > 0 ? StringUtils.toInt(parts[0]) : 0;
    int m = parts.length > 1 ? StringUtils.toInt(parts[1]) : 0;
    int s = parts.length > 2 ? StringUtils.toInt(parts[2]) : 0;
    return seconds ? String.format("%02d:%02d:%02d", h, m, s) : String.format("%02d:%02d", h, m);
  }

  // ---- clock

  public static long currentTimeMillis() {
    return System.currentTimeMillis();
  }

  public static long currentTime() {
    return System.currentTimeMillis();
  }

  public static long q() {
    return System.currentTimeMillis();
  }

  public static long todayMillis() {
    return today().getTimeInMillis();
  }

  /** Today as yyyyMMdd. */
  public static String todayString() {
    return formatDate(System.currentTimeMillis());
  }

  /** Today for showing. */
  public static String todayLabel() {
    return today().toDisplayString();
  }

  /** Now as "yyyyMMdd HH:mm:ss". */
  public static String currentTimestamp() {
    return formatDateTime(System.currentTimeMillis());
  }

  /** The start (midnight on Monday) of the week of the moment. */
  public static long startOfWeek(long millis) {
    CalendarDate d = new CalendarDate(millis);
    toMidnight(d);
    d.setFirstDayOfWeek(MONDAY);
    d.set(DAY_OF_WEEK, MONDAY);
    if (d.getTimeInMillis() > millis) {
      d.add(DATE, -7);
    }
    return d.getTimeInMillis();
  }

  /** Whole days from the first date to the second. */
  public static long daysBetween(Calendar from, Calendar to) {
    LocalDate a = LocalDate.ofInstant(Instant.ofEpochMilli(from.getTimeInMillis()), from.getTimeZone().toZoneId());
    LocalDate b = LocalDate.ofInstant(Instant.ofEpochMilli(to.getTimeInMillis()), to.getTimeZone().toZoneId());
    return java.time.temporal.ChronoUnit.DAYS.between(a, b);
  }

  /** Orders null first, then by time. */
  public static int compare(Calendar a, Calendar b) {
    if (a == null || b == null) {
      return a == b ? 0 : a == null ? -1 : 1;
    }
    return Long.compare(a.getTimeInMillis(), b.getTimeInMillis());
  }

  // ---- changing a date in place

  /** Sets the time of day to midnight. */
  public static void toMidnight(Calendar c) {
    c.set(HOUR_OF_DAY, 0);
    c.set(MINUTE, 0);
    c.set(SECOND, 0);
    c.set(MILLISECOND, 0);
  }

  public static void clearTime(Calendar c) {
    toMidnight(c);
  }

  public static void resetTime(Calendar c) {
    toMidnight(c);
  }

  public static void truncateToDay(Calendar c) {
    toMidnight(c);
  }

  /** A copy at midnight. */
  public static CalendarDate normalize(CalendarDate d) {
    CalendarDate c = d.copy();
    toMidnight(c);
    return c;
  }

  // ---- formatting

  private static String format(String pattern, long millis, TimeZone zone) {
    SimpleDateFormat f = new SimpleDateFormat(pattern);
    f.setTimeZone(zone == null ? TimeZone.getDefault() : zone);
    return f.format(new Date(millis));
  }

  /** The moment as "yyyyMMdd HH:mm:ss". */
  public static String format(long millis) {
    return formatDateTime(millis);
  }

  public static String format(Calendar c) {
    return c == null ? StringUtils.EMPTY : format(DATE_TIME_PATTERN, c.getTimeInMillis(), c.getTimeZone());
  }

  public static String formatDate(long millis) {
    return format(DATE_PATTERN, millis, null);
  }

  /** A date, calendar or milliseconds as yyyyMMdd. */
  public static String formatDate(Object value) {
    CalendarDate d = of(value);
    return d == null ? StringUtils.nullToEmpty(value) : d.toDateString();
  }

  public static String formatDateTime(long millis) {
    return format(DATE_TIME_PATTERN, millis, null);
  }

  public static String formatMillis(long millis) {
    return format("HH:mm:ss.SSS", millis, null);
  }

  public static String formatNow() {
    return formatDateTime(System.currentTimeMillis());
  }

  public static String formatTime(long millis) {
    return format(TIME_PATTERN, millis, null);
  }

  /** The time of the value in the zone, with the zone's short name when asked. */
  public static String formatTime(Object value, TimeZone zone, boolean withZone) {
    CalendarDate d = of(value);
    if (d == null) {
      return StringUtils.EMPTY;
    }
    String s = format(TIME_PATTERN, d.getTimeInMillis(), zone);
    return withZone && zone != null ? s + " " + zone.getDisplayName(zone.inDaylightTime(d.getTime()), TimeZone.SHORT) : s;
  }

  /** A number of seconds as h:mm:ss, or m:ss under an hour. */
  public static String formatSeconds(int seconds) {
    return StringUtils.formatDuration(seconds * 1000L);
  }

  /** A count of days or records, with grouping. */
  public static String formatCount(Object count) {
    return StringUtils.formatQuantity(count);
  }

  // ---- instance helpers

  public CalendarDate copy() {
    return clone();
  }

  public CalendarDate Z() {
    return copy();
  }

  /** Moves the date by the days and returns it. */
  public CalendarDate addDays(int days) {
    add(DATE, days);
    return this;
  }

  /** Moves the date by the days, counting only weekdays when asked, and returns it. */
  public CalendarDate addDays(int days, boolean weekdaysOnly) {
    if (!weekdaysOnly) {
      return addDays(days);
    }
    int step = days < 0 ? -1 : 1;
    for (int left = Math.abs(days); left > 0; ) {
      add(DATE, step);
      int d = get(DAY_OF_WEEK);
      if (d != SATURDAY && d != SUNDAY) {
        left--;
      }
    }
    return this;
  }

  /** A copy moved by the days, counting only weekdays when asked. */
  public CalendarDate offsetDays(int days, boolean weekdaysOnly) {
    return copy().addDays(days, weekdaysOnly);
  }

  /** Sets the time of day to midnight. */
  public void truncate() {
    toMidnight(this);
  }

  /** Milliseconds from this date to the other (negative when the other is earlier). */
  public long distanceTo(Calendar other) {
    return other.getTimeInMillis() - getTimeInMillis();
  }

  /** A copy at midnight. */
  public CalendarDate normalize() {
    return normalize(this);
  }

  /** The date as yyyyMMdd. */
  public String formatDate() {
    return toDateString();
  }

  /** A copy moved by the days. */
  public CalendarDate plusDays(int days) {
    return copy().addDays(days);
  }

  /** Sets the day of the month. */
  public void setDays(int day) {
    set(DAY_OF_MONTH, day);
  }

  /** Midnight of this date (a copy). */
  public CalendarDate startOfDay() {
    return normalize(this);
  }

  public boolean hasTime() {
    return get(HOUR_OF_DAY) != 0 || get(MINUTE) != 0 || get(SECOND) != 0 || get(MILLISECOND) != 0;
  }

  public boolean isBetween(Calendar from, Calendar to) {
    return !before(from) && !after(to);
  }

  public boolean isSameDay(Calendar other) {
    return other != null && toDateString().equals(format(DATE_PATTERN, other.getTimeInMillis(), getTimeZone()));
  }

  /** True when the other date is in the same month. */
  public boolean isSamePeriod(Calendar other) {
    return other != null && get(YEAR) == other.get(YEAR) && get(MONTH) == other.get(MONTH);
  }

  public boolean isToday() {
    return isSameDay(new CalendarDate(getTimeZone()));
  }

  public int getHour() {
    return get(HOUR_OF_DAY);
  }

  /** The id of the date's zone, such as "UTC" or "America/New_York". */
  public String getZoneId() {
    return getTimeZone().getID();
  }

  public String getMonthText() {
    return getDisplayName(MONTH, SHORT, java.util.Locale.getDefault());
  }

  public String getYearText() {
    return Integer.toString(get(YEAR));
  }

  /** The date as a LocalDate in its own zone. */
  public LocalDate toLocalDate() {
    return LocalDate.ofInstant(Instant.ofEpochMilli(getTimeInMillis()), getTimeZone().toZoneId());
  }

  public Date toDate() {
    return getTime();
  }

  public Date dateValue() {
    return getTime();
  }

  public String format() {
    return toDateTimeString();
  }

  public String format(DateFormat format) {
    DateFormat f = (DateFormat) format.clone();
    f.setTimeZone(getTimeZone());
    return f.format(getTime());
  }

  /** The format fitting the span to the other date: times within a day, dates beyond. */
  public DateFormat chooseFormat(Calendar other) {
    boolean sameDay = other != null && isSameDay(other);
    SimpleDateFormat f = new SimpleDateFormat(sameDay ? TIME_PATTERN : DATE_PATTERN);
    f.setTimeZone(getTimeZone());
    return f;
  }

  public String toDateString() {
    return format(DATE_PATTERN, getTimeInMillis(), getTimeZone());
  }

  public String dateStamp() {
    return toDateString();
  }

  public String dateText() {
    return toDateString();
  }

  public String dateKey() {
    return toDateString();
  }

  public String toKey() {
    return toDateString();
  }

  public String toTimeString() {
    return format(TIME_PATTERN, getTimeInMillis(), getTimeZone());
  }

  public String timeText() {
    return toTimeString();
  }

  public String formatTime() {
    return toTimeString();
  }

  public String toDateTimeString() {
    return format(DATE_TIME_PATTERN, getTimeInMillis(), getTimeZone());
  }

  public String formatDateTime() {
    return toDateTimeString();
  }

  public String toTimestamp() {
    return format("yyyyMMdd HH:mm:ss.SSS", getTimeInMillis(), getTimeZone());
  }

  /** As "yyyyMMdd-HH:mm:ss" in UTC, the form of trading messages. */
  public String toFixString() {
    return format("yyyyMMdd-HH:mm:ss", getTimeInMillis(), TimeZone.getTimeZone("UTC"));
  }

  public String toFixValue() {
    return toFixString();
  }

  public String toIsoString() {
    return Instant.ofEpochMilli(getTimeInMillis()).atZone(getTimeZone().toZoneId()).toOffsetDateTime().toString();
  }

  public String toZonedTimeString() {
    return toTimeString() + " " + getTimeZone().getDisplayName(getTimeZone().inDaylightTime(getTime()), TimeZone.SHORT);
  }

  /** The date for showing, e.g. "Dec 14, 2026". */
  public String toDisplayString() {
    return toLocalDate().format(DISPLAY_FORMAT);
  }

  public String toLabel() {
    return toDisplayString();
  }

  /** The date as text, yyyyMMdd like the rest of this class's text (chain bounds compare it as text). */
  public String toText() {
    return toDateString();
  }

  public String toShortString() {
    return format("MM/dd", getTimeInMillis(), getTimeZone());
  }

  public String toLongString() {
    return format("EEEE, MMMM d, yyyy HH:mm:ss", getTimeInMillis(), getTimeZone());
  }

  @Override
  public CalendarDate clone() {
    return (CalendarDate) super.clone();
  }

  @Override
  public String toString() {
    return toDateTimeString();
  }

  /** Radius in pixels of the handles drawn at a chart marker's points; the price scan view draws its markers as large. */
  public static int getMarkerRadius() {
    return 3;
  }
}
