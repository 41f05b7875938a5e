package com.ib.jolt.ref.time;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import com.ib.jolt.util.DontObfuscate;

/**
 * An expiry: a point in time in the exchange zone (US Eastern). An expiry given only as a date
 * has no time of day. PERPETUAL stands for "never expires".
 */
@DontObfuscate
public final class Expiry implements Comparable<Expiry>, Serializable {

  private static final long serialVersionUID = 1L;

  public static final TimeZone ESTZONE = TimeZone.getTimeZone("America/New_York");

  /** Never expires; sorts after every dated expiry. */
  public static final Expiry PERPETUAL = new Expiry(Long.MAX_VALUE, false);

  private static final double DAYS_PER_YEAR = 365.0;
  private static final long DAY_MILLIS = TimeUnit.DAYS.toMillis(1);
  /** Fraction of a day from midnight to the 16:00 close. */
  private static final double CLOSE_DAY_FRACTION = 16.0 / 24.0;

  private final long millis;
  private final boolean hasTime;

  public Expiry(final long millis, final boolean hasTime) {
    this.millis = millis;
    this.hasTime = hasTime;
  }

  public Expiry(final long millis) {
    this(millis, true);
  }

  public Expiry(final Calendar cal, final boolean hasTime) {
    this(cal.getTimeInMillis(), hasTime);
  }

  public Expiry(final Calendar cal) {
    this(cal, true);
  }

  public Expiry(final Date date) {
    this(date.getTime(), true);
  }

  public Expiry(final Expiry other) {
    this(other.millis, other.hasTime);
  }

  /** Parses "yyyyMMdd" (no time of day) or "yyyyMMdd HH:mm:ss" / "yyyyMMddHHmmss" in the Eastern zone. */
  public Expiry(final String text) {
    this(parseMillis(text), hasTimePart(text));
  }

  private static boolean hasTimePart(final String text) {
    return text != null && text.replaceAll("[^0-9]", "").length() > 8;
  }

  private static long parseMillis(final String text) {
    if (text == null) throw new IllegalArgumentException("null expiry");
    final String digits = text.replaceAll("[^0-9]", "");
    if (digits.length() < 8) throw new IllegalArgumentException("bad expiry: " + text);
    final Calendar cal = new GregorianCalendar(ESTZONE);
    cal.clear();
    cal.set(Integer.parseInt(digits.substring(0, 4)), Integer.parseInt(digits.substring(4, 6)) - 1, Integer.parseInt(digits.substring(6, 8)));
    if (digits.length() >= 12) {
      cal.set(Calendar.HOUR_OF_DAY, Integer.parseInt(digits.substring(8, 10)));
      cal.set(Calendar.MINUTE, Integer.parseInt(digits.substring(10, 12)));
      if (digits.length() >= 14) cal.set(Calendar.SECOND, Integer.parseInt(digits.substring(12, 14)));
    }
    return cal.getTimeInMillis();
  }

  /** Parses like the String constructor; blank text gives null. */
  public static Expiry valueOf(final String text) {
    return text == null || text.trim().isEmpty() ? null : new Expiry(text.trim());
  }

  public static Expiry perpetualIfNull(final Expiry expiry) {
    return expiry == null ? PERPETUAL : expiry;
  }

  public boolean isPerpetual() { return millis == Long.MAX_VALUE; }

  /** An expiry at or before now: the spot point of a curve. */
  public boolean isSpot() { return !isPerpetual() && millis <= System.currentTimeMillis(); }

  public boolean hasTime() { return hasTime; }

  public TimeZone getTimeZone() { return ESTZONE; }

  public long getTimeInMillis() { return millis; }

  public Date getTime() { return new Date(millis); }

  /** A new calendar in the Eastern zone; callers may change it. */
  public Calendar cal() {
    final Calendar cal = new GregorianCalendar(ESTZONE);
    cal.setTimeInMillis(millis);
    return cal;
  }

  public Calendar getCalendar() { return cal(); }

  public boolean before(final Expiry other) { return compareTo(other) < 0; }
  public boolean before(final Calendar other) { return millis < other.getTimeInMillis(); }
  public boolean after(final Expiry other) { return compareTo(other) > 0; }
  public boolean after(final Calendar other) { return millis > other.getTimeInMillis(); }

  /** Same calendar day in the Eastern zone. */
  public boolean sameDay(final Expiry other) {
    if (other == null) return false;
    if (isPerpetual() || other.isPerpetual()) return isPerpetual() == other.isPerpetual();
    return toYYYYMMDD().equals(other.toYYYYMMDD());
  }

  private String format(final String pattern) {
    if (isPerpetual()) return "PERPETUAL";
    final SimpleDateFormat f = new SimpleDateFormat(pattern);
    f.setTimeZone(ESTZONE);
    return f.format(new Date(millis));
  }

  public String toYYYYMMDD() { return format("yyyyMMdd"); }

  public String toYYYYMMDDhhmmss() { return format("yyyyMMddHHmmss"); }

  @Override
  public int compareTo(final Expiry o) { return Long.compare(millis, o.millis); }

  @Override
  public boolean equals(final Object o) { return o instanceof Expiry && ((Expiry) o).millis == millis; }

  @Override
  public int hashCode() { return Long.hashCode(millis); }

  @Override
  public String toString() { return hasTime ? format("yyyyMMdd HH:mm:ss") : toYYYYMMDD(); }

  // time spans

  private static long dayNumber(final long millis) {
    final long local = millis + ESTZONE.getOffset(millis);
    return Math.floorDiv(local, DAY_MILLIS);
  }

  /** Whole calendar days (Eastern zone) from one time to another; negative when the second is earlier. */
  public static int getDaysTillExpiry(final long from, final long to) {
    return (int) (dayNumber(to) - dayNumber(from));
  }

  public static int getDaysTillExpiry(final Calendar from, final Calendar to) {
    return getDaysTillExpiry(from.getTimeInMillis(), to.getTimeInMillis());
  }

  public static int getDaysTillExpiry(final long from, final Calendar to) {
    return getDaysTillExpiry(from, to.getTimeInMillis());
  }

  public static int getDaysTillExpiry(final Calendar from, final long to) {
    return getDaysTillExpiry(from.getTimeInMillis(), to);
  }

  /** Years between two dates counting whole days over 365. */
  public static double getYearsTillExpiryWithIntegerDays(final long from, final long to) {
    return getDaysTillExpiry(from, to) / DAYS_PER_YEAR;
  }

  public static double getYearsTillExpiryWithIntegerDays(final Calendar from, final Calendar to) {
    return getYearsTillExpiryWithIntegerDays(from.getTimeInMillis(), to.getTimeInMillis());
  }

  public static double getYearsTillExpiryWithIntegerDays(final Expiry from, final Expiry to) {
    return getYearsTillExpiryWithIntegerDays(from.millis, to.millis);
  }

  public static double getYearsTillExpiryWithIntegerDays(final Calendar from, final Expiry to) {
    return getYearsTillExpiryWithIntegerDays(from.getTimeInMillis(), to.millis);
  }

  public static double getYearsTillExpiryWithIntegerDays(final Expiry from, final Calendar to) {
    return getYearsTillExpiryWithIntegerDays(from.millis, to.getTimeInMillis());
  }

  /** Years between two times, fractions of a day included, over 365 days. */
  public static double getYearsTillExpiryWithFractionDays(final long from, final long to) {
    return (to - from) / (double) DAY_MILLIS / DAYS_PER_YEAR;
  }

  public static double getYearsTillExpiryWithFractionDays(final Expiry from, final Expiry to) {
    return getYearsTillExpiryWithFractionDays(from.millis, to.millis);
  }

  public static double getYearsTillExpiryWithFractionDays(final Calendar from, final Expiry to) {
    return getYearsTillExpiryWithFractionDays(from.getTimeInMillis(), to.millis);
  }

  public static double getYearsTillExpiryWithFractionDays(final Calendar from, final Calendar to) {
    return getYearsTillExpiryWithFractionDays(from.getTimeInMillis(), to.getTimeInMillis());
  }

  /**
   * Time to expiry in years. An expiry given as a date only expires at the 16:00 close, so the
   * part of that day up to the close is added when {@code toClose} is set.
   */
  public static double getTimeToExpiryClose(final double years, final boolean toClose) {
    return toClose ? years + CLOSE_DAY_FRACTION / DAYS_PER_YEAR : years;
  }
}
