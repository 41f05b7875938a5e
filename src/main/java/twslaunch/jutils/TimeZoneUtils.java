package twslaunch.jutils;

import java.util.Date;
import java.util.TimeZone;

/**
 * Time zones of the client: the usual ones, lookup by name and display names.
 */
public final class TimeZoneUtils {
  public static final TimeZone UTC = TimeZone.getTimeZone("UTC");
  public static final TimeZone GMT = TimeZone.getTimeZone("GMT");
  /** The zone of the exchange clock the client shows by default. */
  public static final TimeZone TIME_ZONE = TimeZone.getTimeZone("America/New_York");
  public static final TimeZone DEFAULT_ZONE = TimeZone.getDefault();
  public static final TimeZone DISPLAY_ZONE = DEFAULT_ZONE;
  /** The zone date-and-time texts are read in. */
  public static final TimeZone DATE_TIME_FORMAT = TIME_ZONE;

  private TimeZoneUtils() {
  }

  /** The zone of the ID or short name ("EST", "America/Chicago"); the default zone for null. */
  public static TimeZone getTimeZone(String id) {
    return id == null || id.trim().isEmpty() ? TimeZone.getDefault() : TimeZone.getTimeZone(id.trim());
  }

  /** The zone of a TimeZone, a ZoneId or a name. */
  public static TimeZone toTimeZone(Object zone) {
    if (zone instanceof TimeZone) {
      return (TimeZone) zone;
    }
    if (zone instanceof java.time.ZoneId) {
      return TimeZone.getTimeZone((java.time.ZoneId) zone);
    }
    return getTimeZone(zone == null ? null : zone.toString());
  }

  public static boolean isSameZone(TimeZone a, TimeZone b) {
    return a == b || a != null && b != null && (a.getID().equals(b.getID()) || a.hasSameRules(b));
  }

  /** The zone's long name, e.g. "Eastern Standard Time". */
  public static String getDisplayName(TimeZone zone) {
    return zone.getDisplayName(zone.inDaylightTime(new Date()), TimeZone.LONG);
  }

  /** The zone's name on the date: style 0 is short ("EST"), 1 long. */
  public static String displayName(TimeZone zone, Date date, int style) {
    return zone.getDisplayName(zone.inDaylightTime(date), style == 0 ? TimeZone.SHORT : TimeZone.LONG);
  }

  /** The zone whose short or long name on the date is the name, or the zone of the name as an ID. */
  public static TimeZone zoneForName(String name, Date date) {
    for (String id : TimeZone.getAvailableIDs()) {
      TimeZone z = TimeZone.getTimeZone(id);
      boolean dst = z.inDaylightTime(date);
      if (name.equals(z.getDisplayName(dst, TimeZone.SHORT)) || name.equals(z.getDisplayName(dst, TimeZone.LONG))) {
        return z;
      }
    }
    return getTimeZone(name);
  }
}
