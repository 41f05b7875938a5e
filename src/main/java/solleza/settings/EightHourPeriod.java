/*
 * Describes a bar of eight hours: type code 23, labels from the language texts, a length of 8
 * units on the hour scale, and one day as its time period.
 */
package solleza.settings;

import solleza.data.TimeScale;

import ji18n.Language;

/**
 * Bar setting of 8 hour units per bar, with type code 23.
 */
final class EightHourPeriod extends BarDataHowToShow
{
   EightHourPeriod()
   {
      super(null);
   }

   @Override
   public int getTypeCode()
   {
      return 23;
   }

   /**
    * Unlike toString and the short label, this label is fixed text, not looked up for the
    * language.
    */
   @Override
   public String getPeriodLabel()
   {
      return "8 hours";
   }

   @Override
   public String toString()
   {
      return Language.getText("8_Hour_Bar");
   }

   @Override
   public String getShortLabel()
   {
      return Language.getText("8_hour");
   }

   @Override
   public int getBarMinutes()
   {
      // Counted in getDataPeriod() units: 8 x HOUR.
      return 8;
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
