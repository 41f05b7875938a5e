package rallero;

import twslaunch.jconnection.DisconnectReason;

/**
 * Hears about the data farm connections: one of them came up or went down, or the connection to
 * the server as a whole was lost.
 */
public interface FarmListener {
    void connectionsChanged();

    void disconnected(DisconnectReason reason);
}
