/*
 * Defines a three-hour bar: getBarMinutes counts getDataPeriod units, so its 3 means hours, 180
 * minutes a bar despite the method name, eight bars a day, with fixed or translated labels.
 */
package solleza.settings;

import solleza.data.TimeScale;

import ji18n.Language;

/**
 * Bar setting of 3 hour units per bar, with type code 22.
 */
final class ThreeHourPeriod extends BarDataHowToShow
{
   ThreeHourPeriod()
   {
      super(null);
   }

   @Override
   public int getTypeCode()
   {
      return 22;
   }

   @Override
   public String getPeriodLabel()
   {
      // Fixed text rather than a Language lookup, unlike toString and getShortLabel, so it stays
      // the same in every language.
      return "3 hours";
   }

   @Override
   public String toString()
   {
      return Language.getText("3_Hour_Bar");
   }

   @Override
   public String getShortLabel()
   {
      return Language.getText("3_hour");
   }

   @Override
   public int getBarMinutes()
   {
      // Counted in getDataPeriod() units: 3 x HOUR.
      return 3;
   }

   @Override
   public TimeScale getDataPeriod()
   {
      return TimeScale.HOUR;
   }

   @Override
   public TimePeriod getTimePeriod()
   {
      return TimePeriods.ONE_DAY;
   }
}
