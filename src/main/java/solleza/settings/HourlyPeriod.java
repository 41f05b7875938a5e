/*
 * Hourly bar setting: type code 11 belongs to daily, this one is 10, with a fixed untranslated
 * label. Display names are translated through Language, and it pairs the HOUR data scale with the
 * ONE_HOUR time period.
 */
package solleza.settings;

import solleza.data.TimeScale;

import ji18n.Language;

final class HourlyPeriod extends BarDataHowToShow
{
   HourlyPeriod()
   {
      super(null);
   }
   @Override
   public int getTypeCode()
   {
      return 10;
   }
   @Override
   public String getPeriodLabel()
   {
      return "1 hour";
   }
   @Override
   public String toString()
   {
      return Language.getText("1_Hour_Bar");
   }
   @Override
   public String getShortLabel()
   {
      return Language.getText("Hourly");
   }
   @Override
   public int getBarMinutes()
   {
      // Counts units of getDataPeriod rather than minutes, so 1 here means one HOUR.
      return 1;
   }

   @Override
   public TimeScale getDataPeriod()
   {
      return TimeScale.HOUR;
   }

   @Override
   public TimePeriod getTimePeriod()
   {
      return TimePeriods.ONE_HOUR;
   }
}
