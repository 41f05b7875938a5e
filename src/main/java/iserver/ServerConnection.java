package iserver;

/**
 * A connection to a data server, e.g. the historical data server.
 */
public interface ServerConnection {

    boolean isConnected();
}
