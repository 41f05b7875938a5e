package jconnection.service;

/**
 * A connection to one of the server's data services (e.g. a market data farm), telling where it
 * is in its life cycle.
 */
public interface ServiceConnection {

  ServiceConnectionState getState();

  /** The life cycle of a service connection, as that of the connection it runs on. */
  enum ServiceConnectionState {
    DISCONNECTED,
    CONNECTING,
    CONNECTED,
    DISCONNECTING
  }
}
