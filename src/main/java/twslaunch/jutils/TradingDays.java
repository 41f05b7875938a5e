package twslaunch.jutils;

/**
 * Keys of trading days.
 */
public final class TradingDays {
  private TradingDays() {
  }

  /** Today's session date, yyyyMMdd. */
  public static String todayKey() {
    return SessionInfo.getSessionDate();
  }
}
