/*
 * Defines a fifteen-minute bar: its length is getBarMinutes counted in getDataPeriod units, so 15
 * minutes, four bars an hour, with labels either fixed or translated through Language.
 */
package solleza.settings;

import solleza.data.TimeScale;

import ji18n.Language;

/**
 * Bar setting of 15 minute units per bar, with type code 8.
 */
final class FifteenMinutePeriod extends BarDataHowToShow
{
   FifteenMinutePeriod()
   {
      super(null);
   }

   @Override
   public int getTypeCode()
   {
      return 8;
   }

   @Override
   public String getPeriodLabel()
   {
      // Fixed text, not looked up through Language, so unlike toString and getShortLabel it reads
      // the same in every language.
      return "15 mins";
   }

   @Override
   public String toString()
   {
      return Language.getText("15_Min_Bar");
   }

   @Override
   public String getShortLabel()
   {
      return Language.getText("15_min");
   }

   @Override
   public int getBarMinutes()
   {
      // Counted in getDataPeriod() units: 15 x MINUTE.
      return 15;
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
