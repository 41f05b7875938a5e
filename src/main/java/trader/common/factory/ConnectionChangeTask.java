package trader.common.factory;

import twslaunch.jconnection.ConnectionEvent;

/**
 * Hands a connection change to the factory on the event thread: a new connection has the
 * windows subscribe again, a lost one is handled as a disconnect with the reason's status.
 */
class ConnectionChangeTask implements Runnable {
    private final ApplicationFactory factory;
    private final ConnectionEvent event;

    ConnectionChangeTask(ApplicationFactory factory, ConnectionEvent event) {
        this.factory = factory;
        this.event = event;
    }

    @Override
    public void run() {
        if (event.isConnected()) {
            ApplicationFactory.checkObservers(factory);
        } else {
            ApplicationFactory.handleDisconnect(factory, event.getDisconnectReason().ordinal());
        }
    }
}
