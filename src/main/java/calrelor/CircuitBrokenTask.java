package calrelor;

import twslaunch.jconnection.DisconnectReason;

/**
 * Cleans up after a broken circuit: both sides are shown as down with the reason, the circuits are
 * shut down, and the gateway logs in again and waits for the FIX client.
 */
class CircuitBrokenTask implements Runnable {

    final CtciConnector owner;
    final DisconnectReason reason;
    final int sessionId;
    final int peerId;

    CircuitBrokenTask(CtciConnector owner, DisconnectReason reason, int sessionId, int peerId) {
        this.owner = owner;
        this.reason = reason;
        this.sessionId = sessionId;
        this.peerId = peerId;
    }

    @Override
    public void run() {
        GatewayFrame frame = CtciConnector.contextOf(owner);
        frame.setOrderRoutingServerStatus(false, reason);
        frame.setOrderRoutingClientStatus(false);
        CtciConnector.shutdownCircuitsOf(owner, sessionId, peerId);
        owner.startLogin();
        CtciConnector.startServerSocketOf(owner);
    }
}
