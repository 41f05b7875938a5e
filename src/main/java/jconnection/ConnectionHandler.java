package jconnection;

import jclient.ClientContext;

import jfix.ProxyMessage;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import twslaunch.jconnection.DisconnectReason;
import jfix.MessageType;

/**
 * Handles a session's connection to the server: it hands the server's logon answer on the
 * connection to the session it is attached to, and ends the connection when asked.
 */
public class ConnectionHandler {
    private static final Logger LOG = LogManager.getLogger(ConnectionHandler.class);

    private final twslaunch.jconnection.Connection connection;
    private volatile ClientContext session;

    public ConnectionHandler(twslaunch.jconnection.Connection connection) {
        this.connection = connection;
        Connection channel = getChannel();
        if (channel != null) {
            channel.addMessageHandler(new LogonAnswerHandler());
        }
    }

    /** The server connection handled. */
    public twslaunch.jconnection.Connection getConnection() {
        return connection;
    }

    /** The message channel under the connection, or null when there is none. */
    public Connection getChannel() {
        return connection == null ? null : connection.lookup(Connection.class);
    }

    /** The session the logon answers go to, or null before one is attached. */
    public ClientContext getSession() {
        return session;
    }

    /** Has the logon answers of the connection handled by the session. */
    public void attach(ClientContext session) {
        this.session = session;
    }

    public boolean isConnected() {
        return connection != null && connection.isConnected();
    }

    /** Ends the connection on purpose. */
    public void disconnect() {
        Connection channel = getChannel();
        if (channel != null) {
            channel.disconnect(DisconnectReason.DISCONNECT_BY_DESIGN);
        }
    }

    /** Takes the logon answer (a session message of type logon) to the attached session. */
    private final class LogonAnswerHandler implements MessageHandler2 {
        @Override
        public boolean isMessageType(int type) {
            return type == 0;
        }

        @Override
        public void onMessage(int type, ProxyMessage msg) {
            String msgType = msg.getField(35);
            ClientContext target = session;
            if (target == null || msgType == null || msgType.isEmpty() || msgType.charAt(0) != MessageType.LOGON.getCode()) {
                return;
            }
            LOG.info("Logon answer for the session from {}", connection);
            // The logon steps run on the session's executor, not on the connection's reader.
            target.getExecutor().execute(() -> target.handleLogonAnswer(msg));
        }
    }
}
