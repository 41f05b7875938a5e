package twslaunch.jconnection;

import jfix.ProxyMessage;

/**
 * Handles the server's answer to the logon of the session.
 */
public interface LogonHandler {

    /**
     * Takes the logon answer; negotiateVersion tells whether the protocol version is still to be
     * agreed with the server.
     */
    void handleLogon(ProxyMessage message, boolean negotiateVersion);
}
