package feature.blotter.tickets.history;

import jconnection.ConnectionListener;

/** Tells the history panel when the connection to the server is made or lost. */
class ConnectionListenerImpl implements ConnectionListener {

    private final TicketHistoryPanel panel;

    ConnectionListenerImpl(TicketHistoryPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onConnected() {
        panel.onConnected();
    }

    @Override
    public void onDisconnected() {
        panel.onDisconnected();
    }
}
