/*
 * Thirty-minute bar display mode over bar data: type code 9, period label "30 mins", and 30 units
 * on the minute scale.
 */
package solleza.settings;

import solleza.data.TimeScale;

import ji18n.Language;

final class ThirtyMinuteBarHowToShow extends BarDataHowToShow {

  @Override
  public int getTypeCode() {
    return 9;
  }

  @Override
  public String getPeriodLabel() {
    // This exact text is what matchesName compares a name against.
    return "30 mins";
  }

  @Override
  public TimePeriod getTimePeriod() {
    return TimePeriods.PERIOD_8;
  }

  @Override
  public String toString() {
    return Language.get("30_Min_Bar");
  }

  @Override
  public String getShortLabel() {
    return Language.get("30_min");
  }

  @Override
  public int getBarMinutes() {
    // With the minute scale, the base class derives the period as 30 times the length of one
    // minute.
    return 30;
  }

  @Override
  public TimeScale getDataPeriod() {
    return TimeScale.MINUTE;
  }
}
