package jauthentication;

import jfix.ProxyMessage;

import rallero.SeriesPoint;

/**
 * Handles the authentication messages of a server connection: the challenges and answers the
 * server sends while the connection signs on.
 */
public interface AuthHandler {

    /**
     * Handles a binary authentication message.
     *
     * @param sessionId the session the message belongs to
     * @param length the length of the body
     * @param body the message body
     * @param protocolVersion the authentication protocol marker of the message
     * @param connection the connection it came on
     */
    void handle(int sessionId, int length, byte[] body, String protocolVersion, SeriesPoint connection);

    /** Handles an authentication message in FIX form; connection is null when not known. */
    void handle(ProxyMessage message, SeriesPoint connection);
}
