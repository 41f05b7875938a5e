package twslaunch.jutils;

import java.util.Date;
import java.util.TimeZone;

/**
 * Time zone helpers (see {@link TimeZoneUtils}).
 */
public final class ZoneUtil {
  private ZoneUtil() {
  }

  /** The zone of the ID or name. */
  public static TimeZone parse(String name) {
    return TimeZoneUtils.zoneForName(name, new Date());
  }

  public static boolean sameZone(TimeZone a, TimeZone b) {
    return TimeZoneUtils.isSameZone(a, b);
  }

  /** The zone's name on the date: style 0 short, 1 long. */
  public static String displayName(TimeZone zone, Date date, int style) {
    return TimeZoneUtils.displayName(zone, date, style);
  }
}
