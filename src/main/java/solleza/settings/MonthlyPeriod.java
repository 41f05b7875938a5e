/*
 * Monthly bar setting: type code 13, the untranslated label "1M" and display names translated
 * through Language. It pairs the MONTH data scale with ONE_MONTH and accepts extra spellings of
 * its name when settings flags are present.
 */
package solleza.settings;

import solleza.data.TimeScale;

import ji18n.Language;

import jutils.StringUtils;

final class MonthlyPeriod extends BarDataHowToShow
{
   MonthlyPeriod()
   {
      super(null);
   }

   @Override
   public int getTypeCode()
   {
      return 13;
   }

   @Override
   public String getPeriodLabel()
   {
      return "1M";
   }

   @Override
   public String toString()
   {
      return Language.getText("1_Month_Bar");
   }

   @Override
   public String getShortLabel()
   {
      return Language.getText("Monthly");
   }

   @Override
   public int getBarMinutes()
   {
      return 1;
   }

   @Override
   public TimeScale getDataPeriod()
   {
      return TimeScale.MONTH;
   }

   @Override
   public TimePeriod getTimePeriod()
   {
      return TimePeriods.ONE_MONTH;
   }

   @Override
   public boolean matchesName(String shortName)
   {
      // When SettingsFlags.getFlags() returns non-null, a name matches if the inherited check
      // accepts it or textEquals matches "1 M" or "1 month". With null flags, only the inherited
      // result counts. Example: "1 month" with flags present returns true even when super rejects
      // it.
      int[] flags = SettingsFlags.getFlags();
      boolean l_rv = super.matchesName(shortName);
      if (flags != null)
      {
         if (l_rv==false)
         {
            l_rv = StringUtils.textEquals(shortName, "1 M");
            if (flags == null)
               return l_rv;
            if (l_rv==false)
            {
               l_rv = StringUtils.textEquals(shortName, "1 month");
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
