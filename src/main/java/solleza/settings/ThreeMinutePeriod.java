/*
 * Three-minute bar setting: type code 16 and the untranslated label "3 mins". Its display names
 * are translated through Language, and it uses the MINUTE data scale within the MULTI_MINUTE time
 * period.
 */
package solleza.settings;

import solleza.data.TimeScale;

import ji18n.Language;

final class ThreeMinutePeriod extends BarDataHowToShow
{
   ThreeMinutePeriod()
   {
      super(null);
   }

   @Override
   public int getTypeCode()
   {
      return 16;
   }

   @Override
   public String getPeriodLabel()
   {
      return "3 mins";
   }

   @Override
   public String toString()
   {
      return Language.getText("3_Min_Bar");
   }

   @Override
   public String getShortLabel()
   {
      return Language.getText("3_min");
   }

   @Override
   public int getBarMinutes()
   {
      // Counts units of getDataPeriod: 3 paired with MINUTE gives a three-minute bar.
      return 3;
   }

   @Override
   public TimeScale getDataPeriod()
   {
      return TimeScale.MINUTE;
   }

   @Override
   public TimePeriod getTimePeriod()
   {
      return TimePeriods.MULTI_MINUTE;
   }
}
