package calrelor.inprocess;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import calrelor.GatewayInProcessConnection;

/**
 * Serves API clients that run in the gateway's own process: they open sessions here instead of
 * connecting over a socket. Closing the sessions or shutting the server down closes every session
 * opened.
 */
public class InProcessServer {
    private static final Logger LOG = LogManager.getLogger(InProcessServer.class);

    private final GatewayInProcessConnection connection;
    private final List<AutoCloseable> sessions = new CopyOnWriteArrayList<>();
    private volatile boolean running = true;

    public InProcessServer(GatewayInProcessConnection connection) {
        this.connection = connection;
        LOG.info("in-process API server started");
    }

    public GatewayInProcessConnection getConnection() {
        return connection;
    }

    /** Registers a client session; refused once the server is shut down. */
    public boolean openSession(AutoCloseable session) {
        if (!running || session == null) {
            return false;
        }
        sessions.add(session);
        return true;
    }

    public int getSessionCount() {
        return sessions.size();
    }

    public boolean isRunning() {
        return running;
    }

    /** Closes every open session; the server keeps running. */
    public void closeSessions() {
        for (AutoCloseable session : sessions) {
            sessions.remove(session);
            try {
                session.close();
            } catch (Exception e) {
                LOG.warn("closing in-process API session failed: {}", e.toString());
            }
        }
    }

    /** Closes every session and refuses new ones. */
    public void shutdown() {
        running = false;
        closeSessions();
        LOG.info("in-process API server stopped");
    }

    @Override
    public String toString() {
        return "InProcessServer[running=" + running + ", sessions=" + sessions.size() + "]";
    }
}
