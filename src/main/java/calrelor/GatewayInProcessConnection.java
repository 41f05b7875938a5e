/*
 * Holds at most one in-process server, and the connection counts as connected, active and running
 * exactly while that reference is non-null. Starting creates a server only in in-process gateway
 * mode, only when the API is allowed, and only when none exists yet. Stopping clears the reference
 * before shutting the old server down.
 */
package calrelor;

import calrelor.inprocess.InProcessServer;

import torviria.GatewayMode;

import jclient.ClientContext;

import ixnorel.ApiException;
import ixnorel.EntryFilter;
import ixnorel.ExecutionFlags;

// API connection backed by an in-process API server
public class GatewayInProcessConnection extends EntryFilter {
    private InProcessServer inprocessServer;

    public InProcessServer getInprocessServer() {
        return inprocessServer;
    }

    @Override
    public boolean isConnected() { return inprocessServer != null; }

    @Override
    public boolean isActive() { return inprocessServer != null; }
    @Override
    public boolean isRunning() { return inprocessServer != null; }

    public GatewayInProcessConnection(ClientContext parent) {
        super(parent);
    }

    @Override
    public void startApi( )
    {
        startInprocessServer();
    }

    @Override
    public void stopApi( )
    {
        stopInprocessServer();
    }
    /**
     * A call while a server already exists keeps that server instead of replacing it.
     */
    public void startInprocessServer() {
        if (GatewayMode.isInProcess()) {
            if (isApiAllowed()) // don't start the API server if the API is not allowed
            {
                if (inprocessServer == null) {
                    inprocessServer = new InProcessServer(this);
                }
            }
        }
    }

    @Override
    public void process(ExecutionFlags flags, int neededCapacityHint) throws ApiException     {
    }

    public void stopInprocessServer() {
        // The field is cleared before shutdown, so the status methods already report not running
        // while the old server stops. A second stop then finds null and does nothing.
        InProcessServer srv = inprocessServer;
        inprocessServer = null;
        if (srv != null) {
            srv.shutdown();
        }
    }

    /** Closes the API sessions of the in-process server, if it runs. */
    public void closeSessions() {
        // A local copy makes the null check and the call act on the same server, even if the field
        // is cleared in between.
        InProcessServer srv = inprocessServer;
        if (srv != null) {
            srv.closeSessions();
        }
    }

    @Override
    protected String describe() {
        // When no server exists, the description ends with an empty value after the equals sign.
        return " m_inprocessServer=" + ((inprocessServer == null) ? "" : inprocessServer.toString());
    }
}
