package solleza;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import belvalio.chart.ChartSettings;

import jclient.Contract2;
import jfix.ColumnFilter;

import solleza.settings.HowToShow;
import solleza.settings.TimePeriod;

import jutils.CalendarDate;
import jutils.StringUtils;
import jutils.TimedText;

/**
 * Date and time helpers of the charts.
 */
public final class DateUtils {

  private static final Logger log = LogManager.getLogger(DateUtils.class);

  public static final TimeZone GMT = TimeZone.getTimeZone("GMT");

  /** Pattern of times of day in legends and tooltips. */
  public static final String TIME_FORMAT = "HH:mm";

  private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

  /** Periods of a year or more count as long-term. */
  private static final long LONG_TERM_MILLIS = 365L * DAY_MILLIS;

  // Time formats of the historical data answers, tried in order.
  private static final String[] SERVER_FORMATS = { "yyyyMMdd-HH:mm:ss", "yyyyMMdd HH:mm:ss", "yyyyMMdd" };

  private DateUtils() { }

  /** Time of the line's last point; 0 without points. */
  public static long timestampOf(solleza.freechartbridge.FreeChartBridge line) {
    solleza.freechartbridge.LastPeriod last = line.getLast();
    return last == null ? 0L : last.getStart();
  }

  /** Time of the series' last bar; 0 without bars. */
  public static long timestampOf(solleza.data.BaseSeries series) {
    int size = series.size();
    return size > 0 ? series.getTime(size - 1) : 0L;
  }

  /** The dates of the contract that go into a chart's name. */
  public static ChartDateSettings forContract(Contract2 contract) {
    return contract == null ? ChartDateSettings.NONE : new ChartDateSettings(contract.getExpiry());
  }

  /** The dates the settings carry, or those of their contract. */
  public static ChartDateSettings forSettings(belvalio.chart.TwsGraphSettings settings) {
    return settings.getDateSettings() != null ? settings.getDateSettings() : forContract(settings.getContract());
  }

  /**
   * The keys the answers for a leg of the graph's combo come under: the leg's symbol, as the
   * queries send it, and its local symbol. A leg the combo does not hold gives its id for both.
   */
  public static String[] buildKeys(String legId, belvalio.chart.TwsGraphSettings settings) {
    Contract2 combo = settings == null ? null : settings.getContract();
    jalrorio.ComboDefinition legs = combo == null ? null : combo.getComboDefinition();
    if (legs != null) {
      for (jalrorio.ComboLeg leg : legs) {
        Contract2 contract = leg.getContract();
        if (contract != null && legId != null && legId.equals(leg.getLegId())) {
          return new String[] { jfix.FixUtils.formatSymbol(contract.getSymbol(), contract.getSecType()), contract.getLocalSymbol() };
        }
      }
    }
    return new String[] { legId, legId };
  }

  /** Appends the expiry to a name, as in "Name 20250321"; an empty expiry leaves the name as is. */
  public static String appendDate(String name, String expiry) {
    return StringUtils.isNotEmpty(expiry) ? name + " " + expiry : name;
  }

  /**
   * Formats a date with the pattern after rounding it down to the interval.
   *
   * @param intervalMillis length of the interval the date falls in, or 0 to keep the date
   */
  public static TimedText format(Date date, String pattern, long intervalMillis) {
    long time = date.getTime();
    if (intervalMillis > 0) {
      time -= Math.floorMod(time, intervalMillis);
    }
    Date rounded = new Date(time);
    SimpleDateFormat format = new SimpleDateFormat(pattern);
    return new TimedText(format.format(rounded), rounded, format.getTimeZone());
  }

  /** Start of the local day holding the time. */
  public static long startOfDay(long time) {
    Calendar c = Calendar.getInstance();
    c.setTimeInMillis(time);
    c.set(Calendar.HOUR_OF_DAY, 0);
    c.set(Calendar.MINUTE, 0);
    c.set(Calendar.SECOND, 0);
    c.set(Calendar.MILLISECOND, 0);
    return c.getTimeInMillis();
  }

  public static long toMillis(Date date) {
    return date == null ? 0L : date.getTime();
  }

  public static CalendarDate toCalendarDate(Date date) {
    return new CalendarDate(date);
  }

  /**
   * The date rounded down to the interval, as a calendar date in the zone (GMT when null) whose
   * format() gives its date and time there.
   *
   * @param intervalMillis length of the interval the date falls in, or 0 to keep the date
   */
  public static CalendarDate formatGmt(Date date, TimeZone zone, long intervalMillis) {
    long time = date.getTime();
    if (intervalMillis > 0) {
      time -= Math.floorMod(time, intervalMillis);
    }
    CalendarDate result = new CalendarDate(zone != null ? zone : GMT);
    result.setTimeInMillis(time);
    return result;
  }

  public static CalendarDate toCalendarDate(long time) {
    return new CalendarDate(time);
  }

  /** The moment of a server time text (see {@link #parseTime(String)}). */
  public static CalendarDate toCalendarDate(String time) {
    return new CalendarDate(parseTime(time));
  }

  /**
   * Parses a time of a historical data answer: seconds since 1970, or a GMT date and time such as
   * "20240115-14:30:00". Text that does not parse gives 0.
   */
  public static long parseTime(String text) {
    if (text == null || text.isEmpty()) {
      return 0L;
    }
    String trimmed = text.trim();
    if (trimmed.length() > 8 && trimmed.chars().allMatch(Character::isDigit)) {
      return Long.parseLong(trimmed) * 1000L;
    }
    for (String pattern : SERVER_FORMATS) {
      SimpleDateFormat format = new SimpleDateFormat(pattern);
      format.setTimeZone(GMT);
      format.setLenient(false);
      try {
        return format.parse(trimmed).getTime();
      } catch (ParseException e) {
        // try the next format
      }
    }
    log.warn("Unparsable time: {}", text);
    return 0L;
  }

  /**
   * The moment of a time text of an answer whose times are given in the zone (GMT when null):
   * seconds since 1970, or a date and time in one of the server formats. A date alone, as of a
   * daily bar, is midnight in the zone; the answer's display mode does not change the reading.
   * Text that does not parse gives 0.
   */
  public static long toMillis(HowToShow show, TimeZone zone, String time) {
    if (time == null || time.trim().isEmpty()) {
      return 0L;
    }
    String trimmed = time.trim();
    if (trimmed.length() > 8 && trimmed.chars().allMatch(Character::isDigit)) {
      return Long.parseLong(trimmed) * 1000L;
    }
    TimeZone timeZone = zone != null ? zone : GMT;
    for (String pattern : SERVER_FORMATS) {
      SimpleDateFormat format = new SimpleDateFormat(pattern);
      format.setTimeZone(timeZone);
      format.setLenient(false);
      try {
        return format.parse(trimmed).getTime();
      } catch (ParseException e) {
        // try the next format
      }
    }
    log.warn("Unparsable time: {}", time);
    return 0L;
  }

  /**
   * Start of the bar holding the time. Daily bars start at midnight in the zone when one is given.
   */
  public static long intervalStart(HowToShow timeBase, TimeZone zone, long time) {
    if (zone != null && timeBase.getPeriodMillis() == DAY_MILLIS) {
      Calendar c = Calendar.getInstance(zone);
      c.setTimeInMillis(time);
      c.set(Calendar.HOUR_OF_DAY, 0);
      c.set(Calendar.MINUTE, 0);
      c.set(Calendar.SECOND, 0);
      c.set(Calendar.MILLISECOND, 0);
      return c.getTimeInMillis();
    }
    return timeBase.floorToBar(time);
  }

  /** A chart is daily when its bars are a day or longer. */
  public static boolean isDailyChart(ChartSettings settings) {
    HowToShow step = settings.getStep();
    if (step != null && !step.isTradeBased()) {
      return step.getPeriodMillis() >= DAY_MILLIS;
    }
    TimePeriod period = settings.getTimePeriod();
    return period != null && !TimePeriod.isPlaceholder(period) && period.getDurationMillis() > DAY_MILLIS;
  }

  /** A daily chart spanning a year or more. */
  public static boolean isLongTermChart(ChartSettings settings) {
    TimePeriod period = settings.getTimePeriod();
    return isDailyChart(settings) && period != null && !TimePeriod.isPlaceholder(period)
        && period.getDurationMillis() >= LONG_TERM_MILLIS;
  }

  /**
   * Contracts whose detail view shows daily bars: bonds and funds, which have no intraday
   * history, and contracts already expired.
   */
  public static boolean isDailyView(Contract2 contract) {
    if (contract == null) {
      return false;
    }
    ColumnFilter type = contract.getSecType();
    if (type == ColumnFilter.BOND || type == ColumnFilter.FUND || type == ColumnFilter.MUTUAL_FUND) {
      return true;
    }
    LocalDate expiry = contract.getExpiryDate();
    return expiry != null && expiry.isBefore(LocalDate.now());
  }

  /** In debug runs, logs where a formatted value was overwritten with plain text. */
  public static void warn() {
    if (StringUtils.isDebug()) {
      log.warn("Formatted text replaced", new Throwable("caller"));
    }
  }

  /**
   * The zone the graph's times are shown in: daily and longer bars carry dates, kept in GMT;
   * shorter bars are shown in the local zone.
   */
  public static TimeZone getTimeZone(belvalio.chart.TwsGraphSettings settings) {
    HowToShow step = settings == null ? null : settings.getDisplayMode();
    return step != null && !step.isIntraday() ? GMT : TimeZone.getDefault();
  }
}
