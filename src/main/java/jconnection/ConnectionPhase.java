package jconnection;

import twslaunch.jconnection.ConnectionState;

/**
 * The state of the session's connection as its connection manager sees it, read from the live
 * connection; a session without a connection counts as disconnected.
 */
final class ConnectionPhase {

  private final ConnectionManager owner;

  ConnectionPhase(ConnectionManager owner) {
    this.owner = owner;
  }

  /** The state of the connection now. */
  ConnectionState get() {
    Connection connection = owner.connection();
    return connection == null ? ConnectionState.DISCONNECTED : connection.getState();
  }

  /** True while the connection is going away (closing or closed), so nothing is re-requested. */
  boolean isEnding() {
    return get().isEnding();
  }

  boolean isConnected() {
    return get().isConnected();
  }

  @Override
  public String toString() {
    return String.valueOf(get());
  }
}
