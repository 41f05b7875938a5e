/*
 * Ten-second bar setting: type code 20 and the untranslated label "10 secs". Its display names are
 * translated through Language, and it uses the SECOND data scale within the ONE_MIN time period.
 */
package solleza.settings;

import solleza.data.TimeScale;

import ji18n.Language;

final class TenSecondPeriod extends BarDataHowToShow
{
   TenSecondPeriod()
   {
      super(null);
   }

   @Override
   public int getTypeCode()
   {
      return 20;
   }

   @Override
   public String getPeriodLabel()
   {
      return "10 secs";
   }

   @Override
   public String toString()
   {
      return Language.getText("10_Sec_Bar");
   }

   @Override
   public String getShortLabel()
   {
      return Language.getText("10_sec");
   }

   @Override
   public int getBarMinutes()
   {
      // Counts units of getDataPeriod rather than minutes: 10 paired with SECOND gives ten
      // seconds.
      return 10;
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
