package rallero;

import twslaunch.jconnection.DisconnectReason;

/**
 * Hears about the connection to the server: it came up, an attempt failed, or it was lost.
 */
public interface ConnectionObserver {

    void connected();

    void connectionAttemptFailed();

    void disconnected(DisconnectReason reason);
}
