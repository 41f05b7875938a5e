/*
 * Builds the time-zone choices for a picker from a list of zone ids and decides which entry should
 * start selected. Construction turns each id into a TimeZoneEntry in input order and drops any ids
 * that fromId rejects. findDefaultZone then matches the kept entries against the JVM default time
 * zone, returning the first hit in list order for each kind of match.
 */
package feature.configure.panels.custom.driver_panels;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import jutils.StringUtils;

class TimeZoneChoices {
   private final TimeZoneEntry[] zones;

   TimeZoneEntry[] getZones() {
      return this.zones;
   }

   TimeZoneChoices(String[] ids) {
      this.zones = parseZones(ids);
   }

   private static final TimeZoneEntry[] parseZones(String[] ids) {
      // A null ids array throws here.
      ArrayList entries = new ArrayList(ids.length);
      boolean notDemoMode = ApiConfigPanel.isNotDemoMode();
      int index = 0;
      Object[] result;

      while(true) {
         if (index < ids.length) {
            result = ids;
            if (!notDemoMode) {
               break;
            }

            // Ids that fromId cannot resolve return null and are skipped, so the result can be
            // shorter than ids.
            TimeZoneEntry entry = TimeZoneEntry.fromId((String)result[index]);
            if (notDemoMode) {
               if (entry != null) {
                  entries.add(entry);
               }

               ++index;
            }

            if (notDemoMode) {
               continue;
            }
         }

         // The new array is sized to the kept entries, and empty input yields an empty array.
         result = entries.toArray(new TimeZoneEntry[entries.size()]);
         break;
      }

      return (TimeZoneEntry[])result;
   }

   // Prefers the zone matching the default id, then one with the same raw offset and daylight use,
   // then the first one with the same raw offset only.
   TimeZoneEntry findDefaultZone() {
      TimeZone defaultZone = TimeZone.getDefault();
      boolean demoMode = ApiConfigPanel.isDemoMode();
      String defaultId = defaultZone.getID();
      TimeZoneEntry[] entries = this.zones;
      int count = entries.length;
      int index = 0;

      int result;
      while(true) {
         if (index < count) {
            TimeZoneEntry entry = entries[index];
            if (!demoMode) {
               // The first pass returns at once on an exact id match with
               // TimeZone.getDefault().getID().
               result = StringUtils.areEqual(TimeZoneEntry.idOf(entry), defaultId) ? 1 : 0;
               if (demoMode) {
                  break;
               }

               if (result != 0) {
                  return entry;
               }

               ++index;
            }

            if (!demoMode) {
               continue;
            }
         }

         // Raw offset is in milliseconds and ignores daylight saving; for example, a default zone
         // at UTC+1 gives 3600000.
         result = defaultZone.getRawOffset();
         break;
      }

      int defaultOffset = result;
      List sameOffset = new ArrayList();
      TimeZoneEntry[] candidates = this.zones;
      int candidateCount = candidates.length;
      int candidateIndex = 0;

      Object match;
      while(true) {
         if (candidateIndex < candidateCount) {
            TimeZoneEntry candidate = candidates[candidateIndex];
            TimeZone timeZone = TimeZone.getTimeZone(TimeZoneEntry.idOf(candidate));
            if (!demoMode) {
               match = timeZone;
               if (demoMode) {
                  break;
               }

               checkZone: {
                  if (match != null) {
                     int left = timeZone.getRawOffset();
                     int right = defaultOffset;
                     if (!demoMode) {
                        if (left != right) {
                           break checkZone;
                        }

                        left = timeZone.useDaylightTime() ? 1 : 0;
                        if (demoMode) {
                           break checkZone;
                        }

                        right = defaultZone.useDaylightTime() ? 1 : 0;
                     }

                     // A candidate with the same raw offset and the same daylight use is returned
                     // immediately. A candidate with the same offset but different daylight use is
                     // kept as a fallback. For example, with a default of 3600000 with DST, a
                     // candidate at 3600000 without DST is added to sameOffset.
                     if (left == right) {
                        return candidate;
                     }

                     sameOffset.add(candidate);
                  }
               }

               ++candidateIndex;
            }

            if (!demoMode) {
               continue;
            }
         }

         // Falls back to the earliest same-offset entry, or returns null when no entry shares the
         // default's raw offset.
         match = sameOffset;
         if (!demoMode) {
            if (((List)match).size() <= 0) {
               return null;
            }

            match = sameOffset.get(0);
         }
         break;
      }

      return (TimeZoneEntry)match;
   }
}
