/*
 * Defines a five-minute bar whose length is getBarMinutes times the getDataPeriod unit, giving
 * twelve bars an hour, shown under a fixed period label or translated names.
 */
package solleza.settings;

import solleza.data.TimeScale;

import ji18n.Language;

/**
 * Bar setting of 5 minute units per bar, with type code 7.
 */
final class FiveMinutePeriod extends BarDataHowToShow
{
   FiveMinutePeriod()
   {
      super(null);
   }

   @Override
   public int getTypeCode()
   {
      return 7;
   }

   @Override
   public String getPeriodLabel()
   {
      // Untranslated, unlike toString and getShortLabel, which fetch their texts from Language by
      // key, so this label is the same in every language.
      return "5 mins";
   }

   @Override
   public String toString()
   {
      return Language.getText("5_Min_Bar");
   }

   @Override
   public String getShortLabel()
   {
      return Language.getText("5_min");
   }

   @Override
   public int getBarMinutes()
   {
      // Counted in getDataPeriod() units: 5 x MINUTE.
      return 5;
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
