package twslaunch.jutils;

/**
 * The time zone of a client: its session's.
 */
public final class ClientTimeZones {
  private ClientTimeZones() {
  }

  public static TimeZoneProvider forClient(Object client) {
    return TimeZoneProvider.forContext(client);
  }
}
