package feature.quotedetails.graphical.ui.tile;

import solleza.data.TimeScale;
import solleza.settings.Bars;
import solleza.settings.HowToShow;
import solleza.settings.TimePeriod;

/**
 * The time spans the chart tile offers. Spans shorter than the delay of delayed data are not
 * offered for it.
 */
public enum ChartTileComponent$ChartTilePeriod {
  MINS_5(5, TimeScale.MINUTE, false),
  MINS_15(15, TimeScale.MINUTE, true),
  MINS_30(30, TimeScale.MINUTE, true),
  HOUR_1(1, TimeScale.HOUR, true),
  DAY_1(1, TimeScale.DAY, true),
  DAYS_7(1, TimeScale.WEEK, true),
  MONTH_1(1, TimeScale.MONTH, true),
  MONTHS_3(3, TimeScale.MONTH, true),
  YEAR_1(1, TimeScale.YEAR, true),
  YEARS_2(2, TimeScale.YEAR, true),
  YEARS_5(5, TimeScale.YEAR, true);

  /** Most points a line shows over the span. */
  private static final int MAX_LINE_POINTS = 300;

  /** Most bars or candles shown over the span. */
  private static final int MAX_BARS = 120;

  private final int count;

  private final TimeScale unit;

  private final boolean delayDataApplicable;

  ChartTileComponent$ChartTilePeriod(int count, TimeScale unit, boolean delayDataApplicable) {
    this.count = count;
    this.unit = unit;
    this.delayDataApplicable = delayDataApplicable;
  }

  public static ChartTileComponent$ChartTilePeriod defaultPeriod() {
    return DAY_1;
  }

  /** Whether the span is offered while the data is delayed. */
  public boolean delayDataApplicable() {
    return delayDataApplicable;
  }

  public TimePeriod timePeriod() {
    return TimePeriod.of(count, unit);
  }

  /** The smallest step that keeps the span within the points the chart type shows well. */
  public HowToShow howToShow(ChartTileComponent$ChartTileType type) {
    long span = count * unit.getMillis();
    int most = type == ChartTileComponent$ChartTileType.LINE ? MAX_LINE_POINTS : MAX_BARS;
    HowToShow last = null;
    for (HowToShow step : Bars.MAIN_BARS) {
      long millis = step.getPeriodMillis();
      if (millis <= 0) {
        continue;
      }
      last = step;
      if (span / millis <= most) {
        return step;
      }
    }
    return last;
  }
}
