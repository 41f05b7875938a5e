/*
 * Defines a one-minute bar, its length being getBarMinutes times the getDataPeriod unit, sixty
 * bars an hour, with a fixed period label and translated display names.
 */
package solleza.settings;

import solleza.data.TimeScale;

import ji18n.Language;

/**
 * Bar setting of 1 minute unit per bar, with type code 5.
 */
final class OneMinutePeriod extends BarDataHowToShow
{
   OneMinutePeriod()
   {
      super(null);
   }

   @Override
   public int getTypeCode()
   {
      return 5;
   }

   @Override
   public String getPeriodLabel()
   {
      // Fixed text; toString and getShortLabel fetch theirs from Language, so only this label
      // stays the same in every language.
      return "1 min";
   }

   @Override
   public String toString()
   {
      return Language.getText("1_Min_Bar");
   }

   @Override
   public String getShortLabel()
   {
      return Language.getText("1_min");
   }

   @Override
   public int getBarMinutes()
   {
      // Counted in getDataPeriod() units: 1 x MINUTE.
      return 1;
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
