package twslaunch.jutils;

/**
 * Dates of the session.
 */
public final class DateUtils {
  private DateUtils() {
  }

  /** Today's session date, yyyyMMdd. */
  public static String today() {
    return SessionInfo.getSessionDate();
  }
}
