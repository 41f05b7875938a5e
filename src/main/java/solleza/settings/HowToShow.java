package solleza.settings;

import solleza.data.TimeScale;

import jutils.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Bar or line display mode, defined by a bar count of data-period units.
 */
public abstract class HowToShow {

  private static final Logger log = LogManager.getLogger(HowToShow.class);

  public static final String keyPrefix = "l";

  HowToShow() { }

  public abstract int getTypeCode();

  public abstract String getPeriodLabel();

  public abstract boolean isTradeBased();

  public abstract BarLinePoint getLinePoint();

  public abstract String getDataKey();

  public abstract int getBarMinutes();

  public abstract TimeScale getDataPeriod();

  public abstract TimePeriod getTimePeriod();

  @Override
  public abstract String toString();

  public abstract String getShortLabel();

  public boolean isAvailable() {
    return true;
  }

  public int a() { return getTypeCode(); }

  /** The type code, as saved in time period data. */
  public int getId() { return getTypeCode(); }

  public int getValue() { return getTypeCode(); }

  public long k() { return getPeriodMillis(); }

  /** Whether the step shows the primary (trade) data. */
  public boolean l() { return isTradeBased(); }

  /** Whether the step cannot be applied: it is not available. */
  public boolean c() { return !isAvailable(); }

  public String i() { return getShortLabel(); }

  public int getSpacing(boolean bIsTraded) {
    // Traded series get wider spacing, 1750 against 500.
    return bIsTraded ? 1750 : 500;
  }

  public long getPeriodMillis() {
    // Period length equals bar count times unit length, for example 30 × 60,000 = 1,800,000 ms for
    // a 30-minute bar.
    return getBarMinutes() * getDataPeriod().getMillis();
  }

  /**
   * Rounds a time down to the start of its bar.
   */
  public long floorToBar(long dataMillis) {
    final boolean b_anchored = TimeScale.ANCHORED_UNITS.contains(getDataPeriod());
    if(!b_anchored) {
      // Plain modulo flooring: with a 1,800,000 ms period, 3,700,000 becomes 3,600,000.
      return dataMillis - dataMillis % getPeriodMillis();
    }
    if(getBarMinutes() == 1) {
      // Anchored units with a single unit per bar are floored by the time scale itself.
      return getDataPeriod().floor(dataMillis);
    }
    log.warn("Not implemented for " + this);
    // Anchored multi-unit bars return Long.MAX_VALUE as a sentinel, after logging a warning.
    return Long.MAX_VALUE;
  }

  public long ceilToBar(long requestedDayClose) {
    long potentialCeil = floorToBar(requestedDayClose);
    // A time already on a bar boundary is returned unchanged.
    if(potentialCeil == requestedDayClose) {
      return potentialCeil;
    }
    if(!isCalendarBased()) {
      // Fixed-length periods move up by exactly one period.
      return potentialCeil + getPeriodMillis();
    }
    // Month-or-longer periods add calendar units, because their length varies.
    return getDataPeriod().addUnits(getBarMinutes(), potentialCeil);
  }

  public boolean matchesName(String name) {
    return StringUtils.areEqual(name, getPeriodLabel());
  }

  /**
   * True only when the first mode's period is at most this one's and this one's is strictly below
   * the second mode's.
   */
  public final boolean isShorterThan(HowToShow cTimeSeriesTime, HowToShow cTimeSeriesTime2) {
    int n = Long.compare(cTimeSeriesTime.getPeriodMillis(), getPeriodMillis());
    if(n > 0) {
      return false;
    }
    n = Long.compare(getPeriodMillis(), cTimeSeriesTime2.getPeriodMillis());
    return n < 0;
  }

  public final boolean isSubDaily() {
    // 86,400,000 ms is one day; the day checks below use the same constant.
    int n = Long.compare(getPeriodMillis(), 86400000L);
    return n < 0;
  }

  public final boolean isLongerThanDay() {
    int n = Long.compare(getPeriodMillis(), 86400000L);
    return n > 0;
  }

  public final boolean isDayOrLonger() {
    int n = Long.compare(getPeriodMillis(), 86400000L);
    return n >= 0;
  }

  public final boolean isExactlyDay() {
    int n = Long.compare(getPeriodMillis(), 86400000L);
    return n == 0;
  }

  public final boolean isCalendarBased() {
    return getDataPeriod().isMonthOrLonger();
  }

  public boolean isAggregated() {
    return false;
  }

  /** Length of one bar in milliseconds. */
  public long getDuration() {
    return getPeriodMillis();
  }

  /** Whether the mode has no bar step of its own: aggregated modes and modes without a period. */
  public boolean isComposite() {
    return isAggregated() || getPeriodMillis() <= 0;
  }

  /** Whether bars follow the clock alone rather than the trading hours: steps of a week or longer. */
  public boolean isContinuous() {
    return getPeriodMillis() >= 604800000L;
  }

  /** Whether bars differ in length (calendar months and longer), so they are walked one by one. */
  public boolean isVariableLength() {
    return isCalendarBased();
  }

  /** Whether bars are shorter than a day. */
  public boolean isIntraday() {
    return isSubDaily();
  }

  /** The first bar boundary at or after the time. */
  public long nextBoundary(long time) {
    return ceilToBar(time);
  }

  /** The name the mode is shown under. */
  public String displayName() {
    return toString();
  }

  /** Whether the mode draws a line rather than bars, so candles or bars do not apply to it. */
  public boolean ignoresBarType() {
    return this == Bars.LINE;
  }

  /** Whether the mode shows plain prices only (the line over tick data): no bar volume or time average. */
  public boolean isSimplified() {
    return ignoresBarType();
  }

  /** Start of the bar holding the time. */
  public long floor(long time) {
    return floorToBar(time);
  }

  /** First bar boundary at or after the time. */
  public long ceil(long time) {
    return ceilToBar(time);
  }

  /**
   * A proposal with a longer prequery never wins. Against HEIKIN_ASHI, only the same type wins;
   * against anything else, the proposal wins.
   */
  static final boolean preferOver(RendererTooltipGenerator present, RendererTooltipGenerator proposed) {
    if(proposed.prequeryLength() > present.prequeryLength()) {
      return false;
    }
    if(present != HowToShowConstants$BarType.HEIKIN_ASHI) {
      return true;
    }
    return proposed == present;
  }

  public static HowToShow findByName(String barName) {
    for(HowToShow bar : Bars.ALL_BARS) {
      // Compares case-insensitively against toKey, so stored names must come from toKey.
      if(toKey(bar).equalsIgnoreCase(barName)) {
        return bar;
      }
    }
    log.error("Failed to locate HowToShow by name: " + barName);
    // Unknown names are logged, and null is returned.
    return null;
  }

  public static String toKey(HowToShow howTo) {
    if(howTo == Bars.LINE) {
      // The line mode is keyed by the prefix alone, since it has no bar count.
      return keyPrefix;
    }
    TimeScale timeUnit = howTo.getDataPeriod();
    long unitsPerPeriod = howTo.getPeriodMillis() / timeUnit.getMillis();
    // For example, a 30-minute bar gives 30 followed by the lowercased minute label.
    return unitsPerPeriod + timeUnit.getLabel().toLowerCase();
  }
}
