/*
 * Ten-minute bar setting: type code 18 and the untranslated label "10 mins". Its display names are
 * translated through Language, and it uses the MINUTE data scale within the MULTI_MINUTE time
 * period.
 */
package solleza.settings;

import solleza.data.TimeScale;

import ji18n.Language;

final class TenMinutePeriod extends BarDataHowToShow
{
   TenMinutePeriod()
   {
      super(null);
   }

   @Override
   public int getTypeCode()
   {
      return 18;
   }

   @Override
   public String getPeriodLabel()
   {
      return "10 mins";
   }

   @Override
   public String toString()
   {
      return Language.getText("10_Min_Bar");
   }

   @Override
   public String getShortLabel()
   {
      return Language.getText("10_min");
   }

   @Override
   public int getBarMinutes()
   {
      // Counts units of getDataPeriod: 10 paired with MINUTE gives a ten-minute bar.
      return 10;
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
