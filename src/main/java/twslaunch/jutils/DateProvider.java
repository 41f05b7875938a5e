package twslaunch.jutils;

/**
 * The session's date.
 */
public final class DateProvider {
  private DateProvider() {
  }

  /** Today's session date, yyyyMMdd. */
  public static String today() {
    return SessionInfo.getSessionDate();
  }
}
