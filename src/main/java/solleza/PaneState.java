package solleza;

import java.util.ArrayList;
import java.util.List;

import ralrolia.data.WeeklySchedule;

import solleza.settings.Bars;
import solleza.settings.HowToShow;
import solleza.settings.TimePeriod;

/**
 * Which bar sizes a chart pane can show for a time period.
 */
public final class PaneState {

  /** Most bars one period may be split into. */
  public static final int MAX_BARS = 5000;

  private static final long MINUTE_MILLIS = 60 * 1000L;

  private PaneState() { }

  /**
   * Bar sizes that fit the period, from the smallest up.
   *
   * @param tradeHours trading hours of the contract, or null for any
   * @param readOnlySession whether the session only shows data already built by the server
   */
  public static List<HowToShow> getAvailableBars(TimePeriod period, WeeklySchedule tradeHours,
      boolean readOnlySession) {
    List<HowToShow> result = new ArrayList<>();
    for (HowToShow bar : Bars.MAIN_BARS) {
      if (bar.isTradeBased() || isBarSupported(bar, period, tradeHours, readOnlySession)) {
        result.add(bar);
      }
    }
    return result;
  }

  /**
   * A bar fits a period when the period holds at least one and at most {@link #MAX_BARS} of it;
   * intraday bars must also fit within a trading day. Sub-minute bars are built from live data,
   * so a read-only session does not offer them.
   */
  public static boolean isBarSupported(HowToShow bar, TimePeriod interval, WeeklySchedule tradeHours,
      boolean readOnlySession) {
    long barMillis = bar.getPeriodMillis();
    if (barMillis <= 0) {
      return false;
    }
    if (readOnlySession && barMillis < MINUTE_MILLIS) {
      return false;
    }
    if (interval != null && !TimePeriod.isPlaceholder(interval)) {
      long duration = interval.getDurationMillis();
      if (barMillis > duration || duration / barMillis > MAX_BARS) {
        return false;
      }
    }
    if (tradeHours != null && !WeeklySchedule.isNullSchedule(tradeHours)) {
      long day = tradeHours.getAverageDuration();
      if (barMillis < 24 * 60 * MINUTE_MILLIS && day > 0 && barMillis > day) {
        return false;
      }
    }
    return true;
  }
}
