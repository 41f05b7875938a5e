package twslaunch.jutils;

import java.time.DayOfWeek;
import java.time.LocalDate;

import jalrotor.trades.TradeReports;

/**
 * The current trading day, as the session's time zone sees it.
 */
public final class TradingDay {

  private TradingDay() {
  }

  /** Today's day of the week in the session's time zone. */
  public static DayOfWeek today() {
    return LocalDate.now(ApplicationPaths.getInstance().getTimeZone().toZoneId()).getDayOfWeek();
  }

  /** The key today's trade report is stored under. */
  public static String currentKey() {
    return TradeReports.reportKey(today());
  }
}
