package twslaunch.jutils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The trading session of the client: its date and name.
 */
public final class SessionInfo {
  private SessionInfo() {
  }

  /** Today's date in the session's time zone, as yyyyMMdd. */
  public static String getSessionDate() {
    SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd");
    f.setTimeZone(ApplicationPaths.getInstance().getTimeZone());
    return f.format(new Date(ApplicationPaths.currentCcpTimeMillis()));
  }

  /** The session's name: the application's name and the session date. */
  public static String getSessionName() {
    return ApplicationPaths.getAppName() + " " + getSessionDate();
  }
}
