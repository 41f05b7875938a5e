package jconnection;

import twslaunch.jconnection.ConnectionError;
import twslaunch.jconnection.ConnectionEvent;
import twslaunch.jconnection.ConnectionState;
import twslaunch.jconnection.DefinitionSource;

/**
 * Hears about the connection to the server. Every method has an empty default, so listeners
 * implement only the events they need.
 */
public interface ConnectionListener {

    /** The socket is connected. */
    default void onConnected() {
    }

    /** A service became available, defined by the given source. */
    default void onConnected(DefinitionSource source) {
    }

    default void onDisconnected() {
    }

    /** Logon completed; requests may be sent. */
    default void onReady() {
    }

    default void onEvent(ConnectionEvent event) {
    }

    default void onStateChanged(ConnectionState state) {
    }

    default void onError(ConnectionError error) {
    }

    /** Windows showing connection-dependent data should redraw. */
    default void refreshWindow() {
    }
}
