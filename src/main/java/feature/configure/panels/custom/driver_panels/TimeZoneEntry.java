/*
 * Pairs a time-zone id with a display name for showing in a list. Equality and hashing use only
 * the id, and toString returns the display name so list widgets show the name.
 */
package feature.configure.panels.custom.driver_panels;

import java.util.TimeZone;

import jutils.StringUtils;

import twslaunch.jutils.TimeZoneNames;

final class TimeZoneEntry {
   private final String id;
   private final String displayName;

   String getId() {
      return this.id;
   }

   static final TimeZoneEntry fromId(String id) {
      boolean demoMode = ApiConfigPanel.isDemoMode();
      TimeZone timeZone = TimeZone.getTimeZone(id);
      TimeZone zone = timeZone;
      if (!demoMode) {
         // TimeZone.getTimeZone falls back to GMT for ids it does not know. A GMT result for an id
         // not starting with "GMT" therefore means the id was unrecognised, and it is logged and
         // rejected with null.
         if (timeZone == null || ("GMT".equals(timeZone.getID()) && !id.startsWith("GMT"))) {
            StringUtils.logError("In TimeZoneListFromCCP: unable to obtain timeZone for id=%s", new Object[]{id});
            return null;
         }

         zone = timeZone;
      }

      String displayName = TimeZoneNames.displayName(zone);
      return new TimeZoneEntry(id, displayName);
   }

   TimeZoneEntry(String id, String displayName) {
      this.id = id;
      this.displayName = displayName;
   }

   public boolean equals(Object other) {
      boolean notDemoMode = ApiConfigPanel.isNotDemoMode();
      Object candidate = this;
      if (notDemoMode) {
         if (candidate == other) {
            return true;
         }

         candidate = other;
      }

      if (notDemoMode) {
         if (!(candidate instanceof TimeZoneEntry)) {
            return false;
         }

         candidate = other;
      }

      TimeZoneEntry entry = (TimeZoneEntry)candidate;
      return StringUtils.areEqual(this.id, entry.id);
   }

   public int hashCode() {
      // The hash uses only the id, matching equals. Entries with the same id but different names
      // count as the same in sets and maps.
      return StringUtils.hashOf((Object)this.id);
   }

   public String toString() {
      return this.displayName;
   }

   /**
    * A static accessor with the same result as getId(), used by TimeZoneChoices.
    */
   static String idOf(TimeZoneEntry entry) {
      return entry.id;
   }
}
