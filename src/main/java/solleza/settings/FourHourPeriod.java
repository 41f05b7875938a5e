/*
 * Four-hour bar setting: type code 17 and the untranslated label "4 hours". Its display names are
 * translated through Language, and it uses the HOUR data scale within the ONE_DAY time period.
 */
package solleza.settings;

import solleza.data.TimeScale;

import ji18n.Language;

final class FourHourPeriod extends BarDataHowToShow
{
   FourHourPeriod()
   {
      super(null);
   }

   @Override
   public int getTypeCode()
   {
      return 17;
   }

   @Override
   public String getPeriodLabel()
   {
      return "4 hours";
   }

   @Override
   public String toString()
   {
      return Language.getText("4_Hour_Bar");
   }

   @Override
   public String getShortLabel()
   {
      return Language.getText("4_hour");
   }

   @Override
   public int getBarMinutes()
   {
      // Counts units of getDataPeriod rather than minutes: 4 paired with HOUR gives a four-hour
      // bar.
      return 4;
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
