package twslaunch.jutils;

import java.util.TimeZone;

/**
 * Names of time zones.
 */
public final class TimeZoneNames {
  private TimeZoneNames() {
  }

  /** The zone's long name now, e.g. "Eastern Standard Time". */
  public static String displayName(TimeZone zone) {
    return TimeZoneUtils.getDisplayName(zone);
  }
}
