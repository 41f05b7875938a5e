/*
 * Weekly bar setting: type code 12, the untranslated label "1W" and display names translated
 * through Language. It pairs the WEEK data scale with ONE_WEEK and accepts extra spellings of its
 * name when settings flags are present.
 */
package solleza.settings;

import solleza.data.TimeScale;

import ji18n.Language;

import jutils.StringUtils;

final class WeeklyPeriod extends BarDataHowToShow
{
   WeeklyPeriod()
   {
      super(null);
   }

   @Override
   public int getTypeCode()
   {
      return 12;
   }

   @Override
   public String getPeriodLabel()
   {
      return "1W";
   }

   @Override
   public String toString()
   {
      return Language.getText("1_Week_Bar");
   }

   @Override
   public String getShortLabel()
   {
      return Language.getText("Weekly");
   }

   @Override
   public int getBarMinutes()
   {
      return 1;
   }

   @Override
   public TimeScale getDataPeriod()
   {
      return TimeScale.WEEK;
   }

   @Override
   public TimePeriod getTimePeriod()
   {
      return TimePeriods.ONE_WEEK;
   }

   @Override
   public boolean matchesName(String shortName)
   {
      // When SettingsFlags.getFlags() returns non-null, a name matches if the inherited check
      // accepts it or textEquals matches "1 W" or "1 week". With null flags, only the inherited
      // result counts. Example: "1 week" with flags present returns true even when super rejects
      // it.
      int[] flags = SettingsFlags.getFlags();
      boolean l_rv = super.matchesName(shortName);
      if (flags != null)
      {
         if (l_rv==false)
         {
            l_rv = StringUtils.textEquals(shortName, "1 W");
            if (flags == null)
               return l_rv;
            if (l_rv==false)
            {
               l_rv = StringUtils.textEquals(shortName, "1 week");
               if (flags == null)
                  return l_rv;
               if (l_rv==false)
                  return false;
            }
         }
         l_rv = true;
      }
      return l_rv;
   }
}
