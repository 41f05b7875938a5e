/*
 * Defines a two-hour bar whose length is getBarMinutes times the getDataPeriod unit, 120 minutes
 * despite the method name, twelve bars a day, with fixed or translated labels.
 */
package solleza.settings;

import solleza.data.TimeScale;

import ji18n.Language;

/**
 * Bar setting of 2 hour units per bar, with type code 21.
 */
final class TwoHourPeriod extends BarDataHowToShow
{
   TwoHourPeriod()
   {
      super(null);
   }

   @Override
   public int getTypeCode()
   {
      return 21;
   }

   @Override
   public String getPeriodLabel()
   {
      // Fixed text, not fetched from Language, so it is the same in every language, unlike
      // toString and getShortLabel.
      return "2 hours";
   }

   @Override
   public String toString()
   {
      return Language.getText("2_Hour_Bar");
   }

   @Override
   public String getShortLabel()
   {
      return Language.getText("2_hour");
   }

   @Override
   public int getBarMinutes()
   {
      // Counted in getDataPeriod() units: 2 x HOUR.
      return 2;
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
