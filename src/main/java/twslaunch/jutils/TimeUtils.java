package twslaunch.jutils;

import java.util.Date;

/**
 * The clock of the launcher.
 */
public final class TimeUtils {
  private TimeUtils() {
  }

  /** Now on the server's clock. */
  public static Date now() {
    return new Date(ApplicationPaths.currentCcpTimeMillis());
  }
}
