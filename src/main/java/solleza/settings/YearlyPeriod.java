/*
 * Yearly bar setting: type code 15 and the untranslated label "1 year". Its display names are
 * translated through Language, and it pairs the YEAR data scale with the ONE_YEAR time period.
 */
package solleza.settings;

import solleza.data.TimeScale;

import ji18n.Language;

final class YearlyPeriod extends BarDataHowToShow
{
   YearlyPeriod()
   {
      super(null);
   }

   @Override
   public int getTypeCode()
   {
      return 15;
   }

   @Override
   public String getPeriodLabel()
   {
      return "1 year";
   }

   @Override
   public String toString()
   {
      return Language.getText("1_Year_Bar");
   }

   @Override
   public String getShortLabel()
   {
      return Language.getText("Yearly");
   }

   @Override
   public int getBarMinutes()
   {
      // Counts units of getDataPeriod rather than minutes, so 1 here means one YEAR.
      return 1;
   }

   @Override
   public TimeScale getDataPeriod()
   {
      return TimeScale.YEAR;
   }

   @Override
   public TimePeriod getTimePeriod()
   {
      return TimePeriods.ONE_YEAR;
   }
}
