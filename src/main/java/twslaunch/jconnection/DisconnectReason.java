package twslaunch.jconnection;

/**
 * Why a connection to the server ended, or that it has not.
 */
public enum DisconnectReason {
    /** Still connected; used where a status needs a reason but there is none. */
    DISCONNECT_NO_DISCONNECT_STATUS("connected", false),
    /** Closed on purpose by this program. */
    DISCONNECT_BY_DESIGN("closed by design", false),
    /** The user ended the session. */
    DISCONNECT_ON_EXIT_SESSION("session ended", false),
    /** No traffic within the heartbeat interval. */
    DISCONNECT_ON_INACTIVITY("no activity", true),
    /** The socket broke while in use. */
    DISCONNECT_ON_BROKEN_SOCKET("socket broken", true),
    /** The connection could not be made. */
    DISCONNECT_ON_CONNECTION_FAILURE("connection failed", true),
    /** The server asks for an SSL connection. */
    NEED_SSL("SSL required", true);

    private final String description;
    private final boolean reconnect;

    DisconnectReason(String description, boolean reconnect) {
        this.description = description;
        this.reconnect = reconnect;
    }

    public String getDescription() {
        return description;
    }

    /** True when the loss was not asked for, so a new connection should be tried. */
    public boolean shouldReconnect() {
        return reconnect;
    }

    public boolean isDisconnected() {
        return this != DISCONNECT_NO_DISCONNECT_STATUS;
    }
}
