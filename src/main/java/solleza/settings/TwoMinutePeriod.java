/*
 * Defines a two-minute bar: its length is getBarMinutes counted in getDataPeriod units, giving
 * thirty bars an hour, labelled with a fixed period text or translated names.
 */
package solleza.settings;

import solleza.data.TimeScale;

import ji18n.Language;

/**
 * Bar setting of 2 minute units per bar, with type code 6.
 */
final class TwoMinutePeriod extends BarDataHowToShow
{
   TwoMinutePeriod()
   {
      super(null);
   }

   @Override
   public int getTypeCode()
   {
      return 6;
   }

   @Override
   public String getPeriodLabel()
   {
      // Plain text that skips Language, so unlike toString and getShortLabel it does not change
      // with the language.
      return "2 mins";
   }

   @Override
   public String toString()
   {
      return Language.getText("2_Min_Bar");
   }

   @Override
   public String getShortLabel()
   {
      return Language.getText("2_min");
   }

   @Override
   public int getBarMinutes()
   {
      // Counted in getDataPeriod() units: 2 x MINUTE.
      return 2;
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
