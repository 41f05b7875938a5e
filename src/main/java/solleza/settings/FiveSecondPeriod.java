/*
 * Defines a five-second bar: its length is getBarMinutes counted in getDataPeriod units, so 5
 * means seconds here, twelve bars a minute, with fixed and translated labels.
 */
package solleza.settings;

import solleza.data.TimeScale;

import ji18n.Language;

/**
 * Bar setting of 5 second units per bar, with type code 2.
 */
final class FiveSecondPeriod extends BarDataHowToShow
{
   FiveSecondPeriod()
   {
      super(null);
   }

   @Override
   public int getTypeCode()
   {
      return 2;
   }

   @Override
   public String getPeriodLabel()
   {
      // Plain text that skips Language, so it does not change with the language setting, unlike
      // toString and getShortLabel.
      return "5 secs";
   }

   @Override
   public String toString()
   {
      return Language.getText("5_Sec_Bar");
   }

   @Override
   public String getShortLabel()
   {
      return Language.getText("5_sec");
   }

   @Override
   public int getBarMinutes()
   {
      // Counted in getDataPeriod() units: 5 x SECOND.
      return 5;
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
