/*
 * Defines a thirty-second bar: getBarMinutes counts getDataPeriod units, so 30 means seconds
 * despite the method name, two bars a minute, labelled with fixed or translated text.
 */
package solleza.settings;

import solleza.data.TimeScale;

import ji18n.Language;

/**
 * Bar setting of 30 second units per bar, with type code 4.
 */
final class ThirtySecondPeriod extends BarDataHowToShow
{
   ThirtySecondPeriod()
   {
      super(null);
   }

   @Override
   public int getTypeCode()
   {
      return 4;
   }

   @Override
   public String getPeriodLabel()
   {
      // Not looked up through Language, so this label reads the same in every language, unlike
      // toString and getShortLabel.
      return "30 secs";
   }

   @Override
   public String toString()
   {
      return Language.getText("30_Sec_Bar");
   }

   @Override
   public String getShortLabel()
   {
      return Language.getText("30_sec");
   }

   @Override
   public int getBarMinutes()
   {
      // Counted in getDataPeriod() units: 30 x SECOND.
      return 30;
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
