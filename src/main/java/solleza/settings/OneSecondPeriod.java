/*
 * One-second bar setting: type code 1 and the untranslated label "1 secs". Its display names are
 * translated through Language, and it uses the SECOND data scale within the ONE_MIN time period.
 */
package solleza.settings;

import solleza.data.TimeScale;

import ji18n.Language;

final class OneSecondPeriod extends BarDataHowToShow
{
   OneSecondPeriod()
   {
      super(null);
   }

   @Override
   public int getTypeCode()
   {
      return 1;
   }

   @Override
   public String getPeriodLabel()
   {
      return "1 secs";
   }

   @Override
   public String toString()
   {
      return Language.getText("1_Sec_Bar");
   }

   @Override
   public String getShortLabel()
   {
      return Language.getText("1_sec");
   }

   @Override
   public int getBarMinutes()
   {
      // Counts units of getDataPeriod rather than minutes, so 1 here means one SECOND.
      return 1;
   }

   @Override
   public TimeScale getDataPeriod()
   {
      return TimeScale.SECOND;
   }

   @Override
   public TimePeriod getTimePeriod()
   {
      return TimePeriods.ONE_MIN;
   }
}
