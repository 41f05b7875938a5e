/*
 * Daily bar setting: type code 11 and a fixed untranslated period label. Its display names are
 * translated through Language, and it pairs the DAY data scale with the ONE_DAY time period.
 */
package solleza.settings;

import solleza.data.TimeScale;

import ji18n.Language;

final class DailyPeriod extends BarDataHowToShow
{
   DailyPeriod()
   {
      super(null);
   }
   @Override
   public int getTypeCode()
   {
      return 11;
   }
   @Override
   public String getPeriodLabel()
   {
      return "1 day";
   }
   @Override
   public String toString()
   {
      return Language.getText("1_Day_Bar");
   }
   @Override
   public String getShortLabel()
   {
      return Language.getText("Daily");
   }
   @Override
   public int getBarMinutes()
   {
      // This value counts units of getDataPeriod rather than minutes, so 1 here means one DAY.
      return 1;
   }

   @Override
   public TimeScale getDataPeriod()
   {
      return TimeScale.DAY;
   }

   @Override
   public TimePeriod getTimePeriod()
   {
      return TimePeriods.ONE_DAY;
   }
}
