/*
 * Defines a two-day bar: getBarMinutes counts getDataPeriod units, so 2 here means days, not
 * minutes, one bar spanning 48 hours, with fixed or translated labels.
 */
package solleza.settings;

import solleza.data.TimeScale;

import ji18n.Language;

/**
 * Bar setting of 2 day units per bar, with type code 25.
 */
final class TwoDayPeriod extends BarDataHowToShow
{
   TwoDayPeriod()
   {
      super(null);
   }

   @Override
   public int getTypeCode()
   {
      return 25;
   }

   @Override
   public String getPeriodLabel()
   {
      // Untranslated text, unlike toString and getShortLabel, which look theirs up in Language by
      // key.
      return "2 days";
   }

   @Override
   public String toString()
   {
      return Language.getText("2_Day_Bar");
   }

   @Override
   public String getShortLabel()
   {
      return Language.getText("2_day");
   }

   @Override
   public int getBarMinutes()
   {
      // Counted in getDataPeriod() units: 2 x DAY.
      return 2;
   }

   @Override
   public TimeScale getDataPeriod()
   {
      return TimeScale.DAY;
   }

   @Override
   public TimePeriod getTimePeriod()
   {
      return TimePeriods.PERIOD_7;
   }
}
