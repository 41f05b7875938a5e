package jclient.login;

import jclient.ClientContext;
import twslaunch.jconnection.DisconnectReason;

/**
 * The login's connection attempt. The thread that connects registers here; cancelling stops that
 * thread and drops the session's connection to the server.
 */
public final class ConnectionManager {

    private static final ConnectionManager INSTANCE = new ConnectionManager();

    private volatile Thread loginThread;
    private volatile boolean cancelled;

    private ConnectionManager() {
    }

    public static ConnectionManager getInstance() {
        return INSTANCE;
    }

    /** Registers the thread that connects and logs in; a new attempt clears an earlier cancel. */
    public void setLoginThread( Thread thread) {
        this.loginThread = thread;
        this.cancelled = false;
    }

    /** True once the user cancelled the attempt in progress. */
    public boolean isCancelled() {
        return cancelled;
    }

    /** Stops the attempt in progress: interrupts the login thread and closes the connection. */
    public void cancel() {
        cancelled = true;
        Thread t = loginThread;
        loginThread = null;
        if ( t != null && t != Thread.currentThread()) {
            t.interrupt();
        }
        jconnection.Connection c = ClientContext.getConnection();
        if ( c != null) {
            c.disconnect( DisconnectReason.DISCONNECT_BY_DESIGN);
        }
    }
}
