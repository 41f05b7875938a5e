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
   * Steps that fit the bars: no finer than their spacing and at most {@link #MAX_BARS} over their
   * span. The candidates are the main bars when none are given; a read-only session gets no
   * sub-minute steps.
   */
  public static List<HowToShow> a(jutils.BarSeries bars, List<HowToShow> candidates, boolean readOnlySession) {
    List<HowToShow> result = new ArrayList<>();
    long span = bars.getEnd() - bars.getStart();
    long spacing = bars.getMinSpacing();
    for (HowToShow step : candidates != null ? candidates : Bars.MAIN_BARS) {
      long stepMillis = step.getPeriodMillis();
      if (stepMillis <= 0 || (readOnlySession && stepMillis < MINUTE_MILLIS)) {
        continue;
      }
      if (stepMillis >= spacing && (span <= 0 || span / stepMillis <= MAX_BARS)) {
        result.add(step);
      }
    }
    return result;
  }

  /**
   * The step to show among the given ones: the step of the current bars when it is one of them,
   * else the first usable one; null when none is.
   */
  public static HowToShow a(SteppedBarSeries current, List<HowToShow> steps, boolean readOnlySession) {
    if (steps == null || steps.isEmpty()) {
      return null;
    }
    if (current != null && steps.contains(current.getStep())) {
      return current.getStep();
    }
    for (HowToShow step : steps) {
      if (!readOnlySession || step.getPeriodMillis() >= MINUTE_MILLIS) {
        return step;
      }
    }
    return null;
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
