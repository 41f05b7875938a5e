/*
 * Twenty-minute bar setting: type code 19 and the untranslated label "20 mins". Its display names
 * are translated through Language, and it uses the MINUTE data scale within the ONE_HOUR time
 * period.
 */
package solleza.settings;

import solleza.data.TimeScale;

import ji18n.Language;

final class TwentyMinutePeriod extends BarDataHowToShow
{
   TwentyMinutePeriod()
   {
      super(null);
   }

   @Override
   public int getTypeCode()
   {
      return 19;
   }

   @Override
   public String getPeriodLabel()
   {
      return "20 mins";
   }

   @Override
   public String toString()
   {
      return Language.getText("20_Min_Bar");
   }

   @Override
   public String getShortLabel()
   {
      return Language.getText("20_min");
   }

   @Override
   public int getBarMinutes()
   {
      // Counts units of getDataPeriod: 20 paired with MINUTE gives a twenty-minute bar.
      return 20;
   }

   @Override
   public TimeScale getDataPeriod()
   {
      return TimeScale.MINUTE;
   }

   @Override
   public TimePeriod getTimePeriod()
   {
      return TimePeriods.ONE_HOUR;
   }
}
