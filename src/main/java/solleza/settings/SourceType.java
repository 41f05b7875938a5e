package solleza.settings;

/**
 * Where the marker prices of a chart come from: nowhere (disabled), the account (the position's
 * average cost, fixed or with live prices), real-time quotes, real-time quotes over the close
 * (mixed), or the historical closes; DEFAULT leaves it to the instrument.
 */
public enum SourceType {
  DEFAULT,
  DISABLED,
  ACCOUNT,
  ACCOUNT_LIVE,
  REALTIME,
  MIXED,
  HISTORICAL;

  /** Whether no marker prices are shown; no source at all counts as disabled. */
  public static boolean isDisabled(SourceType source) {
    return source == null || source == DISABLED;
  }

  /** The account's prices moved with live quotes. */
  public boolean isAccountLive() {
    return this == ACCOUNT_LIVE;
  }

  public boolean isRealtime() {
    return this == REALTIME;
  }

  public boolean isMixed() {
    return this == MIXED;
  }
}
