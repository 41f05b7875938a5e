package solleza.xml;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import belvalio.chart.TwsChartSettings;
import belvalio.chart.TwsGraphSettings;

import jutils.CalendarDate;
import jutils.DateRange;

import solleza.DateUtils;

/**
 * How the time span of a historical data query is set from the dates the chart asks for: each
 * mode writes the start and end of the query in the server's time format (GMT, yyyyMMdd-HH:mm:ss).
 */
public abstract class AccountSpecs {

  private static final Logger LOG = LogManager.getLogger(AccountSpecs.class);
  private static final String SERVER_FORMAT = "yyyyMMdd-HH:mm:ss";

  /** Name of the mode in logs; null to use toString. */
  private final String name;

  protected AccountSpecs(String name) {
    this.name = name;
  }

  public static Logger getLogger() {
    return LOG;
  }

  public String getName() {
    return name != null ? name : toString();
  }

  /**
   * Sets the span of query q for the chart: from startDate to endDate, or the span of nCount
   * seconds of bars.
   */
  public abstract void apply(TwsGraphSettings graphSettings, TwsChartSettings chartSettings, Date startDate,
      Date endDate, long nCount, Query q);

  /**
   * Writes the end date into the query, and the start date as well when withStart is set; a
   * missing date is left out.
   */
  protected void prepareQuery(TwsChartSettings chartSettings, Date startDate, Date endDate, long nCount, Query q,
      boolean withStart) {
    if (endDate != null) {
      setEndDate(endDate, q);
    }
    if (withStart && startDate != null) {
      setStartDate(startDate, q);
    }
  }

  /** The span from startDate to endDate, or NONE when a date is missing or they are reversed. */
  protected DateRange getValidRange(Query q, Date startDate, Date endDate) {
    if (startDate == null || endDate == null || startDate.after(endDate)) {
      return DateRange.NONE;
    }
    return new DateRange(startDate, endDate);
  }

  protected void setStartDate(Date date, Query q) {
    q.setStartTime(format(date));
  }

  protected void setStartDate(CalendarDate date, Query q) {
    setStartDate(date.getTime(), q);
  }

  protected void setEndDate(Date date, Query q) {
    q.setEndDate(format(date));
  }

  private static String format(Date date) {
    SimpleDateFormat format = new SimpleDateFormat(SERVER_FORMAT);
    format.setTimeZone(DateUtils.GMT);
    return format.format(date);
  }
}
