/*
 * Quarterly bar setting: type code 14 and the untranslated label "3 months". Its display names are
 * translated through Language, and it uses the MONTH data scale within the THREE_MONTH time
 * period.
 */
package solleza.settings;

import solleza.data.TimeScale;

import ji18n.Language;

final class QuarterlyPeriod extends BarDataHowToShow
{
   QuarterlyPeriod()
   {
      super(null);
   }

   @Override
   public int getTypeCode()
   {
      return 14;
   }

   @Override
   public String getPeriodLabel()
   {
      return "3 months";
   }

   @Override
   public String toString()
   {
      return Language.getText("3_Month_Bar");
   }

   @Override
   public String getShortLabel()
   {
      return Language.getText("Quarterly");
   }

   @Override
   public int getBarMinutes()
   {
      // Counts units of getDataPeriod rather than minutes: 3 paired with MONTH gives a quarter.
      return 3;
   }

   @Override
   public TimeScale getDataPeriod()
   {
      return TimeScale.MONTH;
   }

   @Override
   public TimePeriod getTimePeriod()
   {
      return TimePeriods.THREE_MONTH;
   }
}
