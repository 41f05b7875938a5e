package jclient;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import jconnection.Connection;
import jconnection.MessageHandler2;

/**
 * The session's exchange with the server's FIX services: the account information the server
 * reported, the handlers of replies to the requests sent, and the investment models.
 */
public class FixService {
    private final ClientContext session;
    private final List<MessageHandler2> handlers = new CopyOnWriteArrayList<>();
    private volatile Connection connection;

    public FixService( ClientContext session) {
        this.session = session;
    }

    /** The server's information on the account; null for an account the session does not know. */
    public jfix.ContractInfo2 findInfo( String account) {
        return account != null && session.isKnownAccount( account) ? session.getContractInfo( account) : null;
    }

    /** Lets the handler receive the server's messages; it is kept for a connection made later. */
    public void addHandler( MessageHandler2 handler) {
        if ( handler == null || handlers.contains( handler)) {
            return;
        }
        handlers.add( handler);
        Connection c = connection != null ? connection : ClientContext.getConnection();
        if ( c != null) {
            c.addMessageHandler( handler);
        }
    }

    public void removeHandler( MessageHandler2 handler) {
        handlers.remove( handler);
        Connection c = connection != null ? connection : ClientContext.getConnection();
        if ( c != null) {
            c.removeMessageHandler( handler);
        }
    }

    /** Hands the handlers added so far to the connection the session now uses. */
    public void attach( Connection connection) {
        this.connection = connection;
        if ( connection != null) {
            for ( MessageHandler2 handler : handlers) {
                connection.addMessageHandler( handler);
            }
        }
    }

    /** The investment models of the session and their accounts. */
    public jalrotor.models.AccountModel getModels() {
        return session.getBalanceService().getAccountModel();
    }
}
