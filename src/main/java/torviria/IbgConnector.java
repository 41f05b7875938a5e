package torviria;

import jconnection.Connection;

/** Holds the gateway's server connection while the gateway runs in this process. */
public final class IbgConnector {

  private static volatile Connection connection;

  private IbgConnector() {
  }

  /** The gateway's server connection, or null when the process does not run a gateway. */
  public static Connection getConnection() {
    return connection;
  }

  public static void setConnection(Connection value) {
    connection = value;
  }
}
