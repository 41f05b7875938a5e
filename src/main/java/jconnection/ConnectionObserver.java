package jconnection;

import twslaunch.jconnection.ConnectionAlert;

/**
 * Is told about the session's connection to the server: when it is (re)established, and the
 * alerts the connection raises on the way (lost, slow, restored).
 */
public interface ConnectionObserver {

    /** The connection was established or restored. */
    void onConnected();

    /** The connection raised an alert. */
    void onAlert(ConnectionAlert alert);
}
