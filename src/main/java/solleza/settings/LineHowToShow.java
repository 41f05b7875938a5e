/*
 * Line display mode over tick data: type code 24, no period label, the day scale and a close line
 * point. Its period is fixed rather than derived from bar minutes, which is -1 here.
 */
package solleza.settings;

import solleza.data.TimeScale;

import ji18n.Language;

final class LineHowToShow extends HowToShow {

  @Override
  public int getTypeCode() {
    return 24;
  }

  @Override
  public String getPeriodLabel() {
    return null;
  }

  @Override
  public TimePeriod getTimePeriod() {
    return TimePeriods.PERIOD_6;
  }

  @Override
  public String toString() {
    return Language.get("Line");
  }

  @Override
  public String getShortLabel() {
    return Language.get("Line");
  }

  @Override
  public long getPeriodMillis() {
    // The base formula, bar minutes times the scale length, would give minus one day for -1, so
    // the period is fixed at 86400000 ms, one day.
    return 86400000L;
  }

  @Override
  public int getBarMinutes() {
    return -1;
  }

  @Override
  public TimeScale getDataPeriod() {
    return TimeScale.DAY;
  }

  @Override
  public String getDataKey() {
    return "TickData";
  }

  @Override
  public boolean isTradeBased() {
    return false;
  }

  @Override
  public BarLinePoint getLinePoint() {
    return BarLinePoint.CLOSE;
  }
}
