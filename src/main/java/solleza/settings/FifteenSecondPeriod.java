/*
 * Defines a fifteen-second bar: getBarMinutes gives a count of getDataPeriod units, so here 15
 * means seconds despite the method name, four bars a minute, with fixed or translated labels.
 */
package solleza.settings;

import solleza.data.TimeScale;

import ji18n.Language;

/**
 * Bar setting of 15 second units per bar, with type code 3.
 */
final class FifteenSecondPeriod extends BarDataHowToShow
{
   FifteenSecondPeriod()
   {
      super(null);
   }

   @Override
   public int getTypeCode()
   {
      return 3;
   }

   @Override
   public String getPeriodLabel()
   {
      // Fixed text rather than a Language lookup, so it stays the same whatever language toString
      // and getShortLabel use.
      return "15 secs";
   }

   @Override
   public String toString()
   {
      return Language.getText("15_Sec_Bar");
   }

   @Override
   public String getShortLabel()
   {
      return Language.getText("15_sec");
   }

   @Override
   public int getBarMinutes()
   {
      // Counted in getDataPeriod() units: 15 x SECOND.
      return 15;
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
