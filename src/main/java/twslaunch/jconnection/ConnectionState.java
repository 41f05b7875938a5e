package twslaunch.jconnection;

/**
 * The life cycle of a connection to the server.
 */
public enum ConnectionState {
    DISCONNECTED,
    CONNECTING,
    CONNECTED,
    /** Logged on and ready for requests. */
    READY,
    /** Being closed on purpose. */
    DISCONNECTING;

    public boolean isConnected() {
        return this == CONNECTED || this == READY;
    }

    /** True while the connection is going away, so no reconnect is scheduled. */
    public boolean isEnding() {
        return this == DISCONNECTING || this == DISCONNECTED;
    }
}
